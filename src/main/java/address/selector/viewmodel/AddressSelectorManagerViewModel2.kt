/*
 * Drives the steps of choosing a delivery address and shop service, reporting each outcome to the
 * screen as a one-shot event through the SingleLiveEvent pairs below. The init block picks a
 * starting event from the current delivery type, a feature toggle and the session state. Map picks
 * and service prompts look up shops near an address's coordinates and store the first shop's
 * service as the active one, with the search switch following that shop's status. They then emit
 * either a service reset or the service list for the user to choose from. Work runs in coroutines
 * started with launch, so events arrive after the public method has returned.
 */
package address.selector.viewmodel

import androidx.lifecycle.SavedStateHandle
import app.analytics.AppScreen
import app.checkout.DeliveryType
import app.checkout.RegistrationState
import app.featureflags.PickupMarketingFlag
import analytics.api.MapScreenEvents
import core.base.BaseViewModel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import repository2.AddressRepository
import repository2.FeatureToggleRepository
import repository2.ProfileRepository
import repository2.ShopServiceRepository
import repository2.ShopRepository
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.pickup.PickupAddress
import ru.sysavik.client.entity.service.ShopService

class AddressSelectorManagerViewModel2(
    savedStateHandle: SavedStateHandle,
    private val addressInteractor: AddressRepository,
    private val marketInteractor: ShopRepository,
    private val serviceInteractor: ShopServiceRepository,
    private val profileInteractor: ProfileRepository,
    private val analytics: MapScreenEvents,
    private val featureTogglesInteractor: FeatureToggleRepository
) : BaseViewModel() {

    private val _registeredState = SingleLiveEvent<Flag>()
    val registeredStateLive: SingleLiveEvent<Flag> get() = _registeredState

    private val _addressSelected = SingleLiveEvent<Address>()
    val addressSelectedLive: SingleLiveEvent<Address> get() = _addressSelected

    private val _shopServicesState = SingleLiveEvent<ValueWithFlag<List<ShopService>?>>()
    val shopServicesStateLive: SingleLiveEvent<ValueWithFlag<List<ShopService>?>> get() = _shopServicesState

    /**
     * Emitted with null as a bare signal; the value carries no data.
     */
    private val _addressResetState = SingleLiveEvent<Unit?>()
    val addressResetStateLive: SingleLiveEvent<Unit?> get() = _addressResetState

    private val _pickupShopState = SingleLiveEvent<PickupAddress.PickupShop?>()
    val pickupShopStateLive: SingleLiveEvent<PickupAddress.PickupShop?> get() = _pickupShopState

    private val _serviceResetState = SingleLiveEvent<Unit?>()
    val serviceResetStateLive: SingleLiveEvent<Unit?> get() = _serviceResetState

    private val _shopsByAddressState = SingleLiveEvent<ValueWithFlag<Address?>>()
    val shopsByAddressStateLive: SingleLiveEvent<ValueWithFlag<Address?>> get() = _shopsByAddressState

    init {
        // The delivery type is read once through value, as a snapshot rather than an observation;
        // the feature toggle is only queried when that type is PICKUP, because && short-circuits.
        launch {
            when {
                (addressInteractor.observeAddressState().value == DeliveryType.PICKUP)
                        && featureTogglesInteractor.isFeatureEnabled(PickupMarketingFlag) -> {
                    // Only the first emitted pickup address is used; an Unknown address and an
                    // empty flow both lead to the same reset.
                    when (val address = addressInteractor.observePickupAddress().firstOrNull()) {
                        is PickupAddress.PickupShop -> _pickupShopState.value = address

                        is PickupAddress.Unknown -> _addressResetState.value = null

                        null -> _addressResetState.value = null
                    }
                }

                else -> when (profileInteractor.getCurrentSession()) {
                    RegistrationState.REGISTERED -> {
                        _registeredState.value = Flag(false)
                    }

                    RegistrationState.UNREGISTERED -> {
                        _addressResetState.value = null
                    }

                    else -> Unit
                }
            }
        }
    }

    fun setAddressSelected(selectedAddress: Address) {
        _addressSelected.value = selectedAddress
    }

    fun setShopServices(shopServices: List<ShopService>) {
        _shopServicesState.value = ValueWithFlag(shopServices, Flag(true))
    }

    fun onNeedShowSelectService() {
        launch {
            // Suspends until both a saved address and an active service exist, so nothing happens
            // before then.
            val address = addressInteractor.observeAddress().filterNotNull().first()
            val shopService = serviceInteractor.observeShopService().filterNotNull().first()
            val shopServices = getShopServices(address)
            analytics.logNotificationsScreen(AppScreen.EDIT_ADDRESS_SCREEN)
            // Example: with an active Express service and shops offering [Express, Express], the
            // first is saved and a reset follows. A single-entry list also saves and resets. Any
            // other list still saves its first entry, then emits the whole list with Flag(true) so
            // the user can choose.
            if (shopService is ShopService.Express && shopServices.all { it is ShopService.Express }) {
                // An empty list lands here too when the service is Express, because all() holds
                // for it; nothing is saved then.
                shopServices.firstOrNull()?.let { saveShopData(it) }
                _serviceResetState.value = null
            } else if (shopServices.size == 1) {
                saveShopData(shopServices.first())
                _serviceResetState.value = null
            } else {
                // сохраняем первый попавшийся
                shopServices.firstOrNull()?.let { saveShopData(it) }
                _shopServicesState.value = ValueWithFlag(shopServices, Flag(true))
            }
        }
    }

    fun resetServiceState() {
        _serviceResetState.value = null
    }

    fun onAddressMapAddCompleted(address: Address) {
        launch {
            // Only the first auth state is taken, so later login changes do not affect this call.
            val authState = profileInteractor.observeAuth().first()
            if (authState == RegistrationState.REGISTERED) {
                // A registered user who already has an address gets the shopsByAddress event with
                // Flag(false), and nothing is saved. Otherwise, as in the unregistered branch, the
                // address is saved.
                if (addressInteractor.getAddress() == null) {
                    val shopServices = getShopServices(address)
                    analytics.logNotificationsScreen(AppScreen.MAP_SCREEN)
                    shopServices.firstOrNull()?.let { saveShopData(it) }
                    // The active service and search switch are updated before the address is
                    // saved.
                    addressInteractor.saveAddress(address)
                    _serviceResetState.value = null
                } else {
                    _shopsByAddressState.value = ValueWithFlag(address, Flag(false))
                }
            } else {
                val shopServices = getShopServices(address)
                analytics.logNotificationsScreen(AppScreen.MAP_SCREEN)
                shopServices.firstOrNull()?.let { saveShopData(it) }
                addressInteractor.saveAddress(address)
                _serviceResetState.value = null
            }
        }
    }

    /**
     * Yields one entry per shop with duplicates kept, so two shops with the same service give a
     * list of size two, which skips the single-service path.
     */
    private suspend fun getShopServices(address: Address): List<ShopService> {
        val shopData = marketInteractor.getShopsByCoordinates(address.latitude, address.longitude)
        val shopServices = shopData.shops.map {
            it.serviceCode
        }
        return shopServices
    }

    private suspend fun saveShopData(shopService: ShopService) {
        serviceInteractor.updateActiveService(shopService)
        val shopStatus = marketInteractor.getShopStatus(shopService.xmlId)
        // A missing shop status turns search off.
        marketInteractor.setSearchEnabled(shopStatus?.isActive ?: false)
    }

    /**
     * Plain classes, not data classes, so equality is by reference.
     */
    class ValueWithFlag<T>(val value: T, val flag: Flag)

    class Flag(val value: Boolean)
}
