/*
 * Backs a payment webview. It reads the page URL and order id from saved state, marks the order as
 * paid through the repository and then emits success. It also reports URL and load errors to the
 * error reporter.
 */
package jaldemex

import analytics.api.AnalyticsErrorReporter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import core.base.BaseViewModel
import kotlinx.coroutines.launch
import repository2.OrderRepository

/**
 * ViewModel для webview оплаты по ссылке
 */
class OrdersRepayViewModel(
    savedStateHandle: SavedStateHandle,
    private val ordersInteractor: OrderRepository,
    private val firebaseCrashlyticsClient: AnalyticsErrorReporter
) : BaseViewModel() {

    val success: LiveData<Unit> get() = _success
    val webViewUrl: LiveData<String> get() = _webViewUrl

    /**
     * If saved state holds no URL, the value is never set, so observers of webViewUrl receive
     * nothing.
     */
    private val _webViewUrl = MutableLiveData<String>().apply {
        savedStateHandle.get<String>("ARG_URL_WEBVIEW")?.let { value = it }
    }
    private val _success = MutableLiveData<Unit>()
    /**
     * A null id is tolerated: onSuccessPayment then skips the repository call but still emits
     * success.
     */
    private val orderId = savedStateHandle.get<String>("ARG_ORDER_ID")

    fun onSuccessPayment() {
        // The completion handler fires however the coroutine ends, so success is emitted even if
        // setSuccessPayment throws or the job is cancelled.
        launch { orderId?.let { ordersInteractor.setSuccessPayment(it) } }.invokeOnCompletion {
            _success.value = Unit
        }
    }

    fun logUrlParseError(url: String?) {
        // The exception carries the same text that is sent as the report message, so the report
        // shows it twice.
        val exeption = Exception("can't parse url $url to uri")
        firebaseCrashlyticsClient.reportError(exeption.message.orEmpty(), exeption)
    }

    fun logReceiveError(errorMessage: String?, errorCode: Int?, failingUrl: String?) {
        val exeption = Exception("onReceiveError: errorCode = $errorCode, description = $errorMessage, failedUrl = $failingUrl")
        firebaseCrashlyticsClient.reportError(exeption.message.orEmpty(), exeption)
    }
}
