/*
 * Lets page JavaScript reach the app: call turns a method name into the matching owner callback,
 * passing the token along.
 */
package ru.sysavik.client.catalog_impl_wl.ui.catalog.catalog_webview.webview

import android.webkit.JavascriptInterface

internal class WebViewJavaScriptInterface(
    private val owner: WebViewInterfaceOwner
) {
    @JavascriptInterface
    fun call(method: String, token: String, params: String?) {
        // Unmatched names are ignored, and param-taking methods are skipped when params is null,
        // so openUri with null params does nothing.
        when (method) {
            "config" -> owner.config(token)
            "openUri" -> params?.let { owner.openUri(token, it) }
            "requestCurrentPosition" -> owner.requestCurrentPosition(token)
            "requestGooglePay" -> params?.let { owner.onRequestGooglePay(token, it) }
            "openAuth" -> owner.openAuth(token)
            "sendAnalytics" -> params?.let { owner.onSendAnalytics(token, it) }
            "setMainTabValue" -> params?.let { owner.onSetMainTabValue(token, it) }
            "onWebViewReady" -> owner.onWebViewReady(token)
            "setAddress" -> params?.let { owner.onSetAddress(token, it) }
        }
    }

    @JavascriptInterface
    fun response(token: String, method: String) {
        // No-op.
    }
}
