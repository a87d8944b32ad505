/*
 * Holds the changed order's pictures and id from saved state. It cancels that order through the
 * repository as soon as the view model is created, and emits the id once when asked.
 */
package app.changedorder

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import core.base.BaseViewModel
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import repository2.OrderRepository

class ChangedOrderViewModel(
        savedStateHandle: SavedStateHandle,
        private val ordersInteractor: OrderRepository
) : BaseViewModel() {

    // A state, not an event: a view made again for the same view model shows the pictures too.
    val productPicturesLiveData = MutableLiveData<List<String>>()
    private val productPictureList : List<String> = savedStateHandle.get("product_pictures") ?: emptyList()

    private val mutableOrderId = SingleLiveEvent<String>()
    val orderIdLiveData: SingleLiveEvent<String> = mutableOrderId
    private val orderIdArg: String? = savedStateHandle.get("order_id")

    init {
        productPicturesLiveData.value = productPictureList
        launch {
            // Without an order id nothing is cancelled; the call runs once per view model, not
            // once per view.
            orderIdArg?.let { ordersInteractor.cancelOrder(it) }
        }
    }

    fun postOrderId() {
        // If saved state has no id, OK emits nothing and the dialog stays open.
        orderIdArg?.let {
            mutableOrderId.value = orderIdArg
        }
    }
}
