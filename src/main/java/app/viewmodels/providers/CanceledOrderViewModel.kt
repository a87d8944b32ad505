/*
 * Reads picture URLs and an order id from saved state and publishes the pictures at once. On
 * creation it also starts cancelling the order in a coroutine. The fragment's button only re-emits
 * the stored id as a one-shot event; it does not call the repository again.
 */
package app.viewmodels.providers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import analytics.api.MapScreenEvents
import core.base.BaseViewModel
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import repository2.OrderRepository

class CanceledOrderViewModel(
        savedStateHandle: SavedStateHandle, private val analytics: MapScreenEvents,
        private val ordersInteractor: OrderRepository) : BaseViewModel() {

    // A state, not an event: a view made again for the same view model shows the pictures too.
    val productPictures = MutableLiveData<List<String>>()
    private val cancelEvents = SingleLiveEvent<String>()
    val cancelEventSource: SingleLiveEvent<String> = cancelEvents

    /**
     * A missing key gives an empty list, so the pictures state is never null.
     */
    private val pictureUrls = savedStateHandle.get<List<String>>("product_pictures").orEmpty()
    private val orderId = savedStateHandle.get<String>("order_id")


    init {
        productPictures.value = pictureUrls

        // With no order_id nothing is launched; a failure here goes to BaseViewModel's exception
        // handler.
        launch { orderId?.let { id -> ordersInteractor.cancelOrder(id) } }
    }

    fun cancelOrder() {
        // A null id emits no event, so the dialog then stays open.
        orderId?.let {
            cancelEvents.value = it
        }
    }
}
