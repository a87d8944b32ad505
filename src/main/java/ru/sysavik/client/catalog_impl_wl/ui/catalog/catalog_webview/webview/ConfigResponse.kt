/*
 * Gson model listing method names from the JSON array supportedMethods.
 */
package ru.sysavik.client.catalog_impl_wl.ui.catalog.catalog_webview.webview

import com.google.gson.annotations.SerializedName

internal data class ConfigResponse(
    @SerializedName("supportedMethods")
    val supportedMethods: List<String>,
)
