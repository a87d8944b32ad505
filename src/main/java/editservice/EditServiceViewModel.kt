/*
 * Backs the screen for changing the delivery service. It keeps the current address and the list of
 * services found for it, and exposes both to the UI through LiveData. In init it picks which
 * address subscriptions to start. loadDeliveryAddressServices fetches the shops near the address
 * and fills both services and serviceItemsLive. Picking a service either applies it at once or
 * first raises a warning through selectedServiceLive, which onServiceWarningApproved later
 * applies. Either way the change goes through changeService, which signals the UI through
 * serviceChangedLiveData.
 */
package editservice

import analytics.api.MapScreenEvents
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.analytics.AppScreen
import app.checkout.AddressUtils
import app.featureflags.PickupMarketingFlag
import content.ContentState
import core.base.BaseViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import mapper.schedule
import mapper.toShopState
import repository2.AddressRepository
import repository2.CartRepository
import repository2.CartTracker
import repository2.FeatureToggleRepository
import repository2.ShopRepository
import repository2.ShopServiceRepository
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.service.ShopService
import selectservice.items.ShopServiceItem

class EditServiceViewModel(
    savedStateHandle: SavedStateHandle,
    private val marketInteractor: ShopRepository,
    private val serviceInteractor: ShopServiceRepository,
    internal val addressInteractor: AddressRepository,
    private val cartInteractor: CartRepository,
    internal val analytics: MapScreenEvents,
    private val featuresInteractor: FeatureToggleRepository,
    private val digineticaInteractor: CartTracker
) : BaseViewModel() {

    internal val addressMutable = MutableLiveData<ContentState?>()
    val addressLiveData: LiveData<ContentState?>
        get() = addressMutable

    internal val serviceItemsMutable = MutableLiveData<List<ShopServiceItem>>()
    val serviceItemsLive: LiveData<List<ShopServiceItem>>
        get() = serviceItemsMutable

    /**
     * Carries no data: changeService emits null only to signal that the active service was
     * replaced.
     */
    private val serviceChangedEvent = SingleLiveEvent<Unit?>()
    val serviceChangedLiveData: LiveData<Unit?>
        get() = serviceChangedEvent

    internal val addressTitleMutable = MutableLiveData<String>()
    val addressTitleLive: LiveData<String>
        get() = addressTitleMutable

    private val addressDetailsMutable = MutableLiveData<String>()
    val addressDetailsLive: LiveData<String>
        get() = addressDetailsMutable

    private val deliveryHintMutable = MutableLiveData<String>()
    val deliveryHintLive: LiveData<String>
        get() = deliveryHintMutable
    /**
     * Stays null until a subscription sets it; every reader then falls back to an empty string or
     * does nothing.
     */
    internal var address: Address? = null

    private val selectedServiceMutable = MutableLiveData<ShopService>()
    val selectedServiceLive: LiveData<ShopService>
        get() = selectedServiceMutable

    /**
     * onServiceSelected reads this, so loadDeliveryAddressServices must run first, or the access
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var services: List<ShopService>

    private val addressChangedEvent = SingleLiveEvent<Unit?>()
    val addressChangedLiveData: LiveData<Unit?>
        get() = addressChangedEvent

    init {
        // Address subscriptions depend on the pickup feature flag
        launch {
            // The flag is read only once, when the ViewModel is created, so a later flag change
            // does not switch subscriptions.
            if (featuresInteractor.isFeatureEnabled(PickupMarketingFlag)) {
                // Each subscription is launched in its own coroutine, so the pickup one is not
                // held back until the delivery one returns.
                subscribeAddressTypeDeliveryFlow()
                subscribeAddressTypePickupFlow()
            } else {
                subscribeAddressFlow()
            }
        }
    }

    private fun subscribeAddressFlow() {
        launch { subscribeToAddressFlow() }
    }

    private fun subscribeAddressTypeDeliveryFlow() {
        launch { subscribeToAddressTypeAndDeliveryAddressFlow() }
    }

    /**
     * The pickup shop's address and its service, while the pickup type is selected.
     */
    private fun subscribeAddressTypePickupFlow() {
        launch { subscribeToAddressTypeAndPickupAddressFlow() }
    }

    fun trackAddressSelection() {
        analytics.logDeliveryAddressChosen(
            address?.formattedAddress ?: "", AppScreen.SERVICE_EDIT_SCREEN.value
        )
    }

    fun onEditAddressClick() {
        launch {
            analytics.logScreenAction("editAddress", address?.formattedAddress ?: "")
            addressChangedEvent.setValue(null)
        }
    }

    /**
     * The cart count falls back to 0 when there is no last cart, and chosenService is just the
     * first value emitted by observeShopService, which may be null.
     */
    fun onServiceSelected(item: ShopServiceItem) {
        launch {
            val service = item.model
            val count = cartInteractor.getLastCart()?.count ?: 0
            val chosenService = serviceInteractor.observeShopService().first()
            val similarShops = service.isSimilarShop(chosenService)
            // This is -1 when the item's model is not in services.
            val position = services.indexOf(service)
            // The position sent here is 0-based, while logDeliveryServiceChosen gets it 1-based. For the
            // third service that is "2" here and "3" there.
            analytics.logServiceInfoDetails(
                address?.formattedAddress ?: "",
                service.id,
                position.toString(),
                chosenService?.serviceName.toString(),
                chosenService?.id.toString(),
                chosenService != null
            )
            if (chosenService != null) {
                analytics.logDeliveryServiceChosen(
                    service.title,
                    service.id,
                    (position + 1).toString()
                )
            }
            // With 3 items in the cart and a shop that is not similar, the dialog is shown
            // instead. With an empty cart, the service changes at once whatever the shop.
            if (count == 0 || similarShops) {
                changeService(service)
            } else {
                analytics.logDialogShown(AppScreen.SERVICE_EDIT_SCREEN.value)
                // The UI uses this to show the warning; it then calls onServiceWarningApproved or
                // onWarningDismissed.
                selectedServiceMutable.value = service
            }
        }
    }

    /**
     * The dialog toggle is logged with false at once, before the change runs in the coroutine.
     */
    fun onServiceWarningApproved(service: ShopService) {
        analytics.logDialogToggled(AppScreen.SERVICE_EDIT_SCREEN.value, false)
        launch {
            changeService(service)
        }
    }

    /**
     * The order matters here. The new service is stored first, then the cart cache and cart
     * tracking that belonged to the old one are cleared, and only then are observers told.
     */
    private suspend fun changeService(service: ShopService) {
        serviceInteractor.updateActiveService(service)
        cartInteractor.clearCartCache()
        digineticaInteractor.clearCartTracking()
        serviceChangedEvent.setValue(null)
    }

    /**
     * When address is null the previous title is kept as it was.
     */
    internal fun updateAddressTitle() {
        address?.let {
            addressTitleMutable.value = AddressUtils.joinNonBlank(it.street, it.house)
        }
    }

    internal fun updateAddressDetails() {
        address?.run {
            addressDetailsMutable.value = AddressUtils.joinLabels(arrayOf(
                "Подъезд" to entrance.orEmpty(),
                "Домофон" to doorPhone.orEmpty(),
                "Этаж" to floor.orEmpty(),
                "Квартира" to apartment.orEmpty(),
                "" to comment.orEmpty()
            ))
        }
    }

    /**
     * Does nothing when address is null. services keeps the same order as shops, so the indexes
     * line up for the zip below.
     */
    internal suspend fun loadDeliveryAddressServices() {
        address?.let {
            val shopsHolder = marketInteractor.getShopsByCoordinates(it.latitude, it.longitude)
            val shops = shopsHolder.shops
            services = shops.map { it.serviceCode }
            // For the first service the index is logged as "0" to logServiceInfoShown and as "1"
            // to logAboutVersion.
            services.forEachIndexed { index, model ->
                analytics.logServiceInfoShown(
                    model.serviceName,
                    it.formattedAddress,
                    index.toString()
                )
                analytics.logAboutVersion(
                    model.title,
                    model.id,
                    (index + 1).toString()
                )
            }
            // Statuses are fetched one shop at a time. A null status, or one that is not active,
            // gives an inactive state.
            val serviceStatuses = shops.map { shop ->
                val status = marketInteractor.getShopStatus(shop.id)
                shop.toShopState(status?.isActive == true)
            }
            val workTime = shops.map { it.schedule() }
            analytics.logNotificationsScreen(AppScreen.SERVICE_EDIT_SCREEN)
            // Each service is paired with its shop state and working hours
            serviceItemsMutable.value = services.zip(serviceStatuses).zip(workTime) { (service, status), hour ->
                ShopServiceItem(service, status, hour)
            }
        }
    }

    fun onWarningDismissed() {
        analytics.logDialogDismissed()
    }

    /**
     * The hint copies the title as it is at this moment and does not follow later title changes.
     * It may be null if updateAddressTitle has not set the title yet.
     */
    fun updateDeliveryHint(isAddEnabled: Boolean) {
        deliveryHintMutable.value = if (isAddEnabled) {
            addressTitleMutable.value
        } else {
            ""
        }
    }

    /**
     * Logs that the screen was closed once the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        analytics.logServiceInfoClosed()
    }
}
