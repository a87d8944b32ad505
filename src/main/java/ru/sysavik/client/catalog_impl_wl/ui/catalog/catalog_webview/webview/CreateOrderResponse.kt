/*
 * Gson model holding a single name string from JSON key name.
 */
package ru.sysavik.client.catalog_impl_wl.ui.catalog.catalog_webview.webview

import com.google.gson.annotations.SerializedName

internal data class CreateOrderResponse(
    @SerializedName("name")
    val name: String,
)
