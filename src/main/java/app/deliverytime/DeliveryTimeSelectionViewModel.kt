/*
 * Loads the delivery intervals available for a price passed through saved state, wraps each one as
 * a list item, marks the previously chosen one, and exposes the list and the loading state through
 * LiveData. The init block first reads the current shop service once to decide whether the button
 * starts enabled. It then fetches and maps the intervals inside a coroutine, logging analytics for
 * each interval that has a start time. selectTime publishes the chosen interval as a one-shot
 * event and then fires the clear event. onTimeClicked only flags the button as loading and logs
 * the click.
 */
package app.deliverytime

import analytics.api.MapScreenEvents
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.checkout.DeliveryInterval
import app.delivery.DeliveryTimeItem
import content.ContentState
import core.base.BaseViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import picker.Selector
import repository2.DeliveryRepository
import repository2.ShopServiceRepository
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.client.network.response.time.mapToDeliveryInterval
import ui.util.formatHourMinute

class DeliveryTimeSelectionViewModel(
  savedStateHandle: SavedStateHandle,
  private val workTimeInteractor: DeliveryRepository,
  private val serviceInteractor: ShopServiceRepository,
  private val analytics: MapScreenEvents,
  private val featureManager: Selector,
) : BaseViewModel() {

  private val _timeItems = MutableLiveData<List<DeliveryTimeItem>>()
  private val _selectedTime = SingleLiveEvent<DeliveryInterval?>()
  private val _clearEvent = SingleLiveEvent<Unit?>()
  private val _loadingState = MutableLiveData<ContentState>()

  val selectedTimeLive: SingleLiveEvent<DeliveryInterval?>
    get() = _selectedTime
  val loadingStateLive: LiveData<ContentState>
    get() = _loadingState
  val clearEventLive: SingleLiveEvent<Unit?>
    get() = _clearEvent

  val timeItemsLive get() = _timeItems
  /**
   * Null when no "TIME" entry was saved, which leaves every item unselected.
   */
  private val selectedTime = savedStateHandle.get<DeliveryInterval?>("TIME")
  /**
   * Construction throws IllegalStateException if "PRICE" is missing. The init block below depends
   * on this and the other saved-state values, so these declarations must stay above it.
   */
  val price: Double = savedStateHandle.get<Double>("PRICE") ?: error("Price required")

  /**
   * The cart values may be absent; every analytics call sends an empty string in their place.
   */
  private val cartSum = savedStateHandle.get<String>("ARG_CART_SUM")
  private val cartBonus = savedStateHandle.get<String>("ARG_CART_BONUS")

  val buttonEnabledLive = MutableLiveData<Boolean>()
  val buttonLoadingData = MutableLiveData<Boolean>()

  init {
    buttonLoadingData.value = false
    launch {
      // PROGRESS is shown while the service and the intervals load, and CONTENT is shown once the
      // list is posted.
      _loadingState.value = ContentState.PROGRESS

      // first() takes only the current emission, so later service changes do not update the
      // button.
      val shopService = serviceInteractor.observeShopService().first()
      val isRegular = shopService is ShopService.Regular
      // The button starts enabled for every service except ShopService.Regular.
      buttonEnabledLive.value = !isRegular

      val intervals = workTimeInteractor.getAvailableIntervals(price)
        .mapToDeliveryInterval().map { interval ->
          DeliveryTimeItem(interval).apply {
            // Intervals without a start time are still listed but are not logged.
            if (interval.from != null) {
              analytics.logCitiesCurtainItem(
                cartSum ?: "",
                cartBonus ?: "",
                "${interval.from?.formatHourMinute()} - ${(interval.to.formatHourMinute())}",
                price.toString()
              )
            }
            // An item is selected only when its id equals the saved interval's id.
            isSelected = selectedTime != null && (model.id == selectedTime.id)
          }
        }
      _timeItems.value = intervals
      _loadingState.value = ContentState.CONTENT
    }
    // Logged synchronously during construction, independently of the coroutine.
    analytics.logMenuItem(cartSum ?: "", cartBonus ?: "")
  }

  fun trackScreenView() {
    analytics.logSearchOpened(
      cartSum ?: "",
      cartBonus ?: ""
    )
  }

  fun selectTime(interval: DeliveryInterval?) {
    analytics.logCartCheckout(
      cartSum ?: "",
      cartBonus ?: "",
      "${interval?.from?.formatHourMinute()} - ${(interval?.to?.formatHourMinute())}",
      price.toString()
    )
    // Null is allowed here and is published as is; the log line then shows "null - null".
    _selectedTime.value = interval
    // Fired after the selection, so observers see the chosen interval before the clear signal.
    _clearEvent.value = null
  }

  fun onTimeClicked(item: DeliveryTimeItem) {
    // Only the loading flag and the log happen here; the selection itself reaches observers
    // through selectTime.
    buttonLoadingData.value = true
    val interval = item.model
    analytics.logDeliveryPriceShown(
      cartSum ?: "",
      cartBonus ?: "",
      "${interval.from?.formatHourMinute()} - ${(interval.to.formatHourMinute())}",
      price.toString()
    )
  }
}
