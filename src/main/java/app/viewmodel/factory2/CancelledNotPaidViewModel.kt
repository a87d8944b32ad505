package app.viewmodel.factory2

import analytics.api.MapScreenEvents
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import core.base.BaseViewModel
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import repository2.OrderRepository

class CancelledNotPaidViewModel(
    savedStateHandle: SavedStateHandle,
    private val analytics: MapScreenEvents,
    private val ordersInteractor: OrderRepository
) : BaseViewModel() {

    // A state, not an event: a view made again for the same view model shows the pictures too.
    val productPicturesLiveData = MutableLiveData<List<String>>()
    val orderIdEvent: SingleLiveEvent<String>
        get() = orderIdLiveData

    private val orderIdLiveData = SingleLiveEvent<String>()
    /**
     * A missing "product_pictures" entry gives an empty list, so the pictures view still gets a
     * value.
     */
    private val productPictures: List<String> = savedStateHandle["product_pictures"] ?: emptyList()
    private val orderId: String? = savedStateHandle["order_id"]

    init {
        productPicturesLiveData.value = productPictures

        // The order is cancelled as soon as the dialog is shown
        launch {
            // With no "order_id" in the saved state, nothing is cancelled and
            // onOrderDetailsClicked emits nothing.
            orderId?.let {
                ordersInteractor.cancelOrder(it)
            }
        }
    }

    fun logDescription(description: String) {
        analytics.logGiftOpened(description)
    }

    fun onOrderDetailsClicked(description: String) {
        analytics.logCitiesCurtainSearch(description)
        // The analytics event is logged even when there is no order id.
        orderId?.let { orderIdLiveData.value = it }
    }
}
