/*
 * Gson-mapped payload holding an order identifier from JSON key "orderId".
 */
package ru.sysavik.client.catalog_impl_wl.ui.catalog.catalog_webview.webview.call

import com.google.gson.annotations.SerializedName

data class RequestGooglePayParams(
    @SerializedName("orderId")
    val orderId: String
)
