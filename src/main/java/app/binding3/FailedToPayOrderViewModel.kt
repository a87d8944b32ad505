/*
 * Reads an order id, a payment link and a list of picture strings from the saved state and serves
 * them to the failed-payment screen. On creation it logs an analytics event, publishes the
 * pictures and, when an order id is present, launches cancelOrder for it. requestPayment later
 * emits the id and link together as one event.
 */
package app.binding3

import analytics.api.MapScreenEvents
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import core.base.BaseViewModel
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import repository2.OrderRepository

class FailedToPayOrderViewModel(
    savedStateHandle: SavedStateHandle,
    private val analytics: MapScreenEvents,
    private val ordersInteractor: OrderRepository
) : BaseViewModel() {

    private val orderId: String? = savedStateHandle.get("order_id")
    private val paymentLink: String? = savedStateHandle.get("order_payment_link")
    /**
     * A missing key gives an empty list, so the pictures stream always receives a list.
     */
    private val productPictures: List<String> =
        savedStateHandle.get<List<String>>("product_pictures") ?: emptyList()

    // A state, not an event: a view made again for the same view model shows the pictures too.
    private val _productPicturesLiveData = MutableLiveData<List<String>>()
    val productPicturesLiveData: LiveData<List<String>> = _productPicturesLiveData

    private val paymentLinkLiveData = SingleLiveEvent<Pair<String, String>>()
    val exposedPaymentLinkLiveData: SingleLiveEvent<Pair<String, String>> = paymentLinkLiveData

    init {
        analytics.logFavoritesOpened()
        // livedata
        _productPicturesLiveData.setValue(productPictures)

        // business logic
        launch {
            orderId?.let { ordersInteractor.cancelOrder(it) }
        }
    }

    fun requestPayment() {
        analytics.logCatalogOpened()
        val orderId = orderId
        val paymentLink = paymentLink
        // Both must be present; if either key was absent, the call only logs the event.
        if (orderId != null && paymentLink != null) {
            paymentLinkLiveData.setValue(orderId to paymentLink)
        }
    }
}
