/*
 * Generic Gson envelope: an untyped error that defaults to null, plus a typed data payload.
 */
package ru.sysavik.client.catalog_impl_wl.ui.catalog.catalog_webview.webview

import com.google.gson.annotations.SerializedName

internal data class BaseWebViewResponse<T>(
    @SerializedName("error")
    val error: Any? = null,
    @SerializedName("data")
    val data: T,
)
