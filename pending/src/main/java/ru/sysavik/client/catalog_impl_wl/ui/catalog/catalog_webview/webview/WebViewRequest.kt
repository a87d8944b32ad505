/*
 * Pairs a JSON request string with the web view configuration it uses.
 */
package ru.sysavik.client.catalog_impl_wl.ui.catalog.catalog_webview.webview

import ru.sysavik.client.s.d.b.b.WebViewConfiguration

data class WebViewRequest(
    val jsonRequest: String,
    val webViewConfiguration: WebViewConfiguration,
)
