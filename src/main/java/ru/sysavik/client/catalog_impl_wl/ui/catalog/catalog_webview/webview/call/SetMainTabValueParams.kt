/*
 * Gson-mapped payload where JSON "type" fills value and "active" fills isActive.
 */
package ru.sysavik.client.catalog_impl_wl.ui.catalog.catalog_webview.webview.call

import com.google.gson.annotations.SerializedName

internal data class SetMainTabValueParams(
    @SerializedName("type")
    val value: String,
    @SerializedName("active")
    val isActive: Boolean
)
