/*
 * Gson-mapped payload carrying a page type string from JSON key "type".
 */
package ru.sysavik.client.catalog_impl_wl.ui.catalog.catalog_webview.webview.call

import com.google.gson.annotations.SerializedName

internal data class OpenPageRequest(
    @SerializedName("type")
    val type: String
)
