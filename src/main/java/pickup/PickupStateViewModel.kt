/*
 * Publishes the PickupState found under the saved-state key as LiveData; if the key is absent,
 * pickupState holds no value and observers receive nothing.
 */
package pickup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import core.base.BaseViewModel
import ru.sysavik.client.entity.pickup.PickupState

class PickupStateViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel() {

    val pickupState = MutableLiveData<PickupState>()

    init {
        savedStateHandle.get<PickupState>("ARG_PICKUP_STATE_DATA")?.let {
            pickupState.value = it
        }
    }
}
