/*
 * Bundles a token and JSON response text with a web view configuration.
 */
package ru.sysavik.client.catalog_impl_wl.ui.catalog.catalog_webview.webview

import ru.sysavik.client.s.d.b.b.WebViewConfiguration

data class WebViewResponse(
    val token: String,
    val jsonResponse: String,
    val webViewConfiguration: WebViewConfiguration,
)
