/*
 * Drives the address selector screen by turning user actions into one-off events that the screen
 * observes. After an address is added on the map, a registered user who already has a stored
 * address gets a shop selection event. Anyone else has the new address saved and goes through
 * service selection. Service selection reads the stored address and active service, lists the
 * services of shops near that address, and stores either the still-offered service or the
 * highest-ranked one before signalling the chooser.
 */
package address.selector.viewmodel

import androidx.lifecycle.SavedStateHandle
import analytics.api.MapScreenEvents
import app.analytics.AppScreen
import app.checkout.RegistrationState
import core.base.BaseViewModel
import livedata.SingleLiveEvent
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import repository2.AddressRepository
import repository2.ProfileRepository
import repository2.ShopRepository
import repository2.ShopServiceRepository
import ru.sysavik.client.address_selector_impl.ui.address_selector_manager.view.InitialState
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.service.ShopService

class AddressSelectorManagerRedesignedViewModel(
    savedStateHandle: SavedStateHandle,
    private val addressInteractor: AddressRepository,
    private val marketInteractor: ShopRepository,
    private val serviceInteractor: ShopServiceRepository,
    private val profileInteractor: ProfileRepository,
    private val analytics: MapScreenEvents
) : BaseViewModel() {
    private val _selectedAddress = SingleLiveEvent<Address>()
    val selectedAddress: SingleLiveEvent<Address>
        get() = _selectedAddress

    private val _shopServicesLiveData = SingleLiveEvent<List<ShopService>>()
    val shopServicesLiveData: SingleLiveEvent<List<ShopService>>
        get() = _shopServicesLiveData

    private val _registrationPrompt = SingleLiveEvent<Unit>()
    val registrationPrompt: SingleLiveEvent<Unit>
        get() = _registrationPrompt

    private val _chooseServiceLiveData = SingleLiveEvent<Unit>()
    val chooseServiceLiveData: SingleLiveEvent<Unit>
        get() = _chooseServiceLiveData

    private val _shopSelection = SingleLiveEvent<ShopSelectionEvent<Address>>()
    val shopSelection: SingleLiveEvent<ShopSelectionEvent<Address>>
        get() = _shopSelection

    private val _navigationEvents = SingleLiveEvent<Any>()
    val navigationEvents: SingleLiveEvent<Any>
        get() = _navigationEvents

    /**
     * Null when the saved state holds nothing under this key; it is read only once, at
     * construction.
     */
    internal val initialState: InitialState? = savedStateHandle.get("ADDRESS_SELECTOR_ARGUMENTS")

    init {
        // The session is checked only when the view model is created, so a later sign-in or
        // sign-out does not emit the prompt again.
        if (profileInteractor.getCurrentSession() == RegistrationState.UNREGISTERED) {
            // Unit events carry no payload; the value only serves as a signal to observers.
            _registrationPrompt.value = Unit
        }
    }

    fun onAddressSelected(address: Address) {
        _selectedAddress.value = address
    }

    fun onAddressMapAddCompleted(address: Address) {
        launch {
            // Only the first auth state emitted is used; later changes during this call are
            // ignored.
            val user = profileInteractor.observeAuth().first()

            // Only a registered user who already has an address goes to shop selection; everyone
            // else has the new address saved as the current one and gets the service chooser.
            if (user == RegistrationState.REGISTERED && addressInteractor.getAddress() != null) {
                _shopSelection.value = ShopSelectionEvent(address, ShopListTarget())
            } else {
                analytics.logNotificationsScreen(AppScreen.MAP_SCREEN)
                // The address is saved before chooseService runs, because chooseService waits for
                // the first non-null stored address.
                addressInteractor.saveAddress(address)
                chooseService()
            }
        }
    }

    fun onNeedShowSelectService() {
        launch {
            analytics.logNotificationsScreen(AppScreen.EDIT_ADDRESS_SCREEN)
            chooseService()
        }
    }

    private suspend fun chooseService() {
        // Both reads suspend until a non-null value is emitted, so this call waits while there is
        // no stored address or no active service.
        val address = addressInteractor.observeAddress().filterNotNull().first()
        val shopService = serviceInteractor.observeShopService().filterNotNull().first()
        val shops = getShopServices(address)

        // У нас нет выбранного сервиса или его более нет:
        // выбирается доступный сервис для адреса
        val selectedService = shops.firstOrNull {
            it.code == shopService.code
        }

        if (selectedService == null) {
            // Example: services [Regular, Master, Express] sort to Express first. An empty list
            // returns here with no events emitted.
            val newShopService = shops
                .sortedWith(ShopServiceComparator())
                .firstOrNull() ?: return

            saveShopData(newShopService)

            _chooseServiceLiveData.value = Unit
            // The list is posted only when a new service was picked, not when the stored one is
            // still offered.
            _shopServicesLiveData.value = shops
        } else {
            saveShopData(selectedService)

            _chooseServiceLiveData.value = Unit
        }
    }

    private suspend fun getShopServices(address: Address): List<ShopService> {
        val shopData = marketInteractor.getShopsByCoordinates(address.latitude, address.longitude)

        // This gives one entry per shop, so several shops with the same service yield duplicates.
        return shopData.shops.map { shop ->
            shop.serviceCode
        }
    }

    private suspend fun saveShopData(shopService: ShopService) {
        serviceInteractor.updateActiveService(shopService)

        // A null status, or one that is not active, turns search off.
        val shopStatus = marketInteractor.getShopStatus(shopService.xmlId)

        marketInteractor.setSearchEnabled(shopStatus?.isActive ?: false)
    }

    class ShopSelectionEvent<T>(val address: T, val target: ShopListTarget)

    /**
     * Has no members; it only marks the target carried by a shop selection event.
     */
    class ShopListTarget
}
