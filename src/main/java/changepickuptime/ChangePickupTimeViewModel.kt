package changepickuptime

import analytics.api.MapScreenEvents
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.checkout.PickupInterval
import core.base.BaseViewModel
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import repository2.BannerRepository

/**
 * Offers the nearest free pickup interval of the order's shop; accepting it hands the interval to
 * the owner, closing hands none.
 */
class ChangePickupTimeViewModel(
    savedStateHandle: SavedStateHandle,
    private val pickupTimeInteractor: BannerRepository,
    private val analytics: MapScreenEvents,
) : BaseViewModel() {

    private val pickupInterval = MutableLiveData<PickupInterval?>()
    val pickupIntervals: LiveData<PickupInterval?>
        get() = pickupInterval

    private val selectedIntervalEvent = SingleLiveEvent<PickupInterval?>()
    val selectedInterval: LiveData<PickupInterval?>
        get() = selectedIntervalEvent

    fun fetchAvailablePickupInterval() {
        launch { pickupInterval.value = pickupTimeInteractor.getBanners().firstOrNull() }
    }

    /** Closed without a change: the owner gets no interval. */
    fun sendIntervalConfirmedEvent() {
        analytics.logPickupClosed()
        selectedIntervalEvent.value = null
    }

    /** The offered interval is accepted. */
    fun sendIntervalChangedEvent() {
        analytics.logPickupListHidden()
        selectedIntervalEvent.value = pickupInterval.value
    }

    /** The user goes on to pick another time. */
    fun sendIntervalShownEvent() {
        analytics.logPickupListShown()
    }
}
