/*
 * Gson-mapped payload whose single field reads the JSON key "uri".
 */
package ru.sysavik.client.catalog_impl_wl.ui.catalog.catalog_webview.webview.call

import com.google.gson.annotations.SerializedName

internal data class OpenUriParams(
    @SerializedName("uri")
    val uri: String
)
