/*
 * Gson model holding the boolean read from the JSON key success.
 */
package ru.sysavik.client.catalog_impl_wl.ui.catalog.catalog_webview.webview

import com.google.gson.annotations.SerializedName

internal data class AuthResponse(
    @SerializedName("success")
    val success: Boolean,
)
