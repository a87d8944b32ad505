/*
 * Reports a WebView's navigation to the repay fragment's view model. A page start whose URL query
 * contains orderId= counts as a successful payment, and HTTP errors are logged.
 */
package app.orders2

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

class JaldeMexWebClient(private val fragment: OrdersRepayFragment): WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        if (url != null) {
            // A URL without a query gives null, which fails the == true check, so no success is
            // reported.
            if (Uri.parse(url).query?.contains("orderId=") == true) {
                OrdersRepayFragment.viewModelOf(fragment).onSuccessPayment()
            }
        } else OrdersRepayFragment.viewModelOf(fragment).logUrlParseError(url)
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        OrdersRepayFragment.viewModelOf(fragment).logReceiveError(
            errorResponse?.reasonPhrase,
            errorResponse?.statusCode,
            request?.url.toString()
        )
    }
}
