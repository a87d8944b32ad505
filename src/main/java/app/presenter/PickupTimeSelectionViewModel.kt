/*
 * Loads pickup time intervals and publishes them as items, with loading state, button enablement
 * and a dialog flag, through LiveData. The init coroutine shows progress, reads the first shop
 * service value, fetches the intervals, logs their joined times, marks the item matching the
 * interval saved under "TIME" and then shows content. onIntervalSelected sends one-shot events
 * back to the view, and the track methods only log analytics.
 */
package app.presenter

import analytics.api.MapScreenEvents
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.checkout.PickupInterval
import app.pickuptime.PickupTimeItem
import content.ContentState
import core.base.BaseViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import picker.Selector
import repository2.BannerRepository
import repository2.ShopServiceRepository
import ru.sysavik.client.entity.service.ShopService
import ui.util.formatInterval

class PickupTimeSelectionViewModel(
    savedStateHandle: SavedStateHandle,
    private val pickupTimeInteractor: BannerRepository,
    private val serviceInteractor: ShopServiceRepository,
    private val analytics: MapScreenEvents,
    private val featureManager: Selector
) : BaseViewModel() {

    private val _items = MutableLiveData<List<PickupTimeItem>>()
    val items: LiveData<List<PickupTimeItem>> = _items

    private val _loadingState = MutableLiveData<ContentState>()
    val loadingStateLive: LiveData<ContentState> = _loadingState

    private val _buttonEnabled = MutableLiveData<Boolean>()
    val buttonEnabled: LiveData<Boolean> = _buttonEnabled

    private val _shouldShowDialog = MutableLiveData<Boolean>()
    val shouldShowDialog: LiveData<Boolean> = _shouldShowDialog

    /**
     * Read once at construction; when null, no item is selected and the dialog is not raised
     * automatically.
     */
    private val selectedInterval = savedStateHandle.get<PickupInterval>("TIME")

    val pickupIntervalEvent = SingleLiveEvent<PickupInterval?>()
    val resetEvent = SingleLiveEvent<Unit?>()

    init {
        _shouldShowDialog.value = false

        launch {
            _loadingState.value = ContentState.PROGRESS
            // first() takes only one emission, so later service changes leave the button as it was
            // set here.
            val service = serviceInteractor.observeShopService().first()
            _buttonEnabled.value = service !is ShopService.Regular

            // All formatted intervals joined with ';', reported once the last one is added
            var joinedTimes = ""
            val intervals = pickupTimeInteractor.getBanners()
            val lastIndex = intervals.lastIndex
            val items = intervals.mapIndexed { index, timeInterval ->
                val time = timeInterval.formatInterval()
                // The first time is taken as is and later ones are appended after ';', so "a" then
                // "b" yields "a;b".
                joinedTimes = if (joinedTimes.isEmpty()) joinedTimes + time else "$joinedTimes;$time"

                // With an empty interval list lastIndex is -1, so nothing is logged.
                if (index == lastIndex) {
                    analytics.logTabReselected(joinedTimes)
                }

                val pickupTimeItem = PickupTimeItem(timeInterval)
                // Matching compares only the start, so any interval with the same from value is
                // marked selected.
                pickupTimeItem.isSelected = selectedInterval?.from == timeInterval.from
                return@mapIndexed pickupTimeItem
            }

            _items.value = items
            _loadingState.value = ContentState.CONTENT

            if (selectedInterval != null) {
                _shouldShowDialog.value = true
            }
        }
        analytics.logGiftClosed()
    }

    /**
     * Null clears the pickup event without logging; resetEvent fires either way, after the pickup
     * event.
     */
    fun onIntervalSelected(value: PickupInterval?) {
        if (value != null) {
            analytics.logMessageSent(value.formatInterval())
            pickupIntervalEvent.value = value
        } else {
            pickupIntervalEvent.value = null
        }
        resetEvent.value = null
    }

    fun showDialog() {
        _shouldShowDialog.value = true
    }

    fun trackDone() {
        analytics.logHelpOpened()
    }

    fun trackIntervalSelected(value: PickupInterval) {
        analytics.logErrorDismissed(value.formatInterval())
    }
}
