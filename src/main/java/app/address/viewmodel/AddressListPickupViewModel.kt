/*
 * Holds the state of the pickup-shop screen. On creation it starts collecting the repository's
 * pickup address, and PickupAddressCollector writes the shop, title and content state into the
 * internal LiveData fields. Events are one-shot SingleLiveEvent signals that carry Unit and are
 * fired by assigning null. An edit click only acts while content or an error is shown, and it
 * routes to the cart event when the cart holds items, otherwise to shop editing.
 */
package app.address.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import content.ContentState
import core.base.BaseViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import repository2.AddressRepository
import repository2.CartRepository
import ru.sysavik.client.entity.pickup.PickupAddress

@Suppress("Unused")
class AddressListPickupViewModel(
    savedStateHandle: SavedStateHandle,
    private val addressInteractor: AddressRepository,
    private val cartInteractor: CartRepository
) : BaseViewModel() {

    private val mutableShopEditEvent = SingleLiveEvent<Unit>()
    val shopEditEvent: SingleLiveEvent<Unit> get() = mutableShopEditEvent

    private val mutableCloseEvent = SingleLiveEvent<Unit>()
    val closeEvent: SingleLiveEvent<Unit> get() = mutableCloseEvent

    private val mutableCartEvent = SingleLiveEvent<Unit>()
    val cartEvent: SingleLiveEvent<Unit> get() = mutableCartEvent

    /**
     * Internal so that PickupAddressCollector can write it, while the screen reads the read-only
     * pickupShop view.
     */
    internal val mutablePickupShop = MutableLiveData<PickupAddress.PickupShop>()
    val pickupShop: LiveData<PickupAddress.PickupShop> get() = mutablePickupShop

    internal val mutableContentState = MutableLiveData<ContentState>()
    val contentState: MutableLiveData<ContentState> get() = mutableContentState

    val mutableErrorEvent = SingleLiveEvent<Unit>()

    internal val mutableTitleRes = MutableLiveData<Int>()
    val titleRes: MutableLiveData<Int> get() = mutableTitleRes

    init {
        launch { subscribeToAddress() }
    }

    private suspend fun subscribeToAddress() {
        addressInteractor.observePickupAddress()
            .collect(PickupAddressCollector(this))
    }

    fun clearCloseEvent() {
        mutableCloseEvent.value = null
    }

    fun onEditAddressClicked() {
        when (contentState.value) {
            ContentState.ERROR,
            ContentState.CONTENT -> {
                launch {
                    // A null cart or count is treated as zero, so a count of 3 fires cartEvent and
                    // a count of 0 fires shopEditEvent.
                    if ((cartInteractor.observeCart().first()?.count ?: 0) != 0) {
                        mutableCartEvent.value = null
                    } else {
                        mutableShopEditEvent.value = null
                    }
                }
            }
            ContentState.PROGRESS,
            ContentState.EMPTY,
            null -> {
                // No op
            }
        }
    }
}
