/*
 * Receives the calls WebViewJavaScriptInterface dispatches from page JavaScript; every method gets
 * the caller's token, and the dispatched methods taking params receive them only when the page
 * sent a non-null value.
 */
package ru.sysavik.client.catalog_impl_wl.ui.catalog.catalog_webview.webview

internal interface WebViewInterfaceOwner {

    fun config(token: String)

    fun openUri(token: String, params: String)

    fun requestCurrentPosition(token: String)

    fun response(token: String)

    fun onRequestGooglePay(token: String, params: String)

    fun onLogin(token: String)

    fun onLogout(token: String)

    fun openAuth(token: String)

    fun onSendAnalytics(token: String, params: String)

    fun onSetMainTabValue(token: String, params: String)

    fun onWebViewReady(token: String)

    fun onSetAddress(token: String, params: String)
}
