package factories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import core.base.BaseViewModel
import livedata.SingleLiveEvent
import repository2.AddressRepository
import repository2.ProfileRepository
import ru.sysavik.client.entity.Address

/**
 * The out-of-delivery sheet: names the address given in its arguments (one tapped in the saved
 * list), else the saved address that lies outside the delivery zone, or an empty address when none
 * is set yet.
 */
class OutOfDeliveryViewModel(
    private val profileRepository: ProfileRepository,
    addressRepository: AddressRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    data class State(val address: String)

    private val stateMutable = MutableLiveData<State>()
    val state: LiveData<State> get() = stateMutable

    val events = SingleLiveEvent<Unit>()

    /**
     * A signed-in user's addresses are loaded from the server once the sheet closes, so the owner
     * shows its progress meanwhile.
     */
    val isProgressVisible: Boolean get() = profileRepository.isAuthorized()

    init {
        val address = savedStateHandle.get<Address>(ADDRESS_ARG) ?: addressRepository.getAddress()
        stateMutable.value = State(address?.formattedAddress.orEmpty())
    }

    companion object {
        const val ADDRESS_ARG = "address"
    }
}
