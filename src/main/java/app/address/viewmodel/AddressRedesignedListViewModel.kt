/*
 * Runs an address selection screen. It loads addresses, deletes repeated ones from the repository,
 * and publishes list items with the selected address first, along with a title and a loading
 * state. Choosing shops either applies the address at once or, when it changes and the cart has
 * items, publishes the services for the UI to confirm. Approval then saves the address and picks
 * the active shop service. `selectedAddress` is shared by these steps: it marks the selected list
 * item and decides whether a confirmation is needed.
 */
package app.address.viewmodel

import address.selector.viewmodel.ShopServiceComparator
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.checkout.RegistrationState
import address.selector.AddressSelectorItem2
import app.replacements.analytics.ReplacementsAnalytics
import analytics.api.MapScreenEvents
import content.ContentState
import core.base.BaseViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import livedata.SingleLiveEvent
import mapper.toCoordinates
import repository2.AddressRepository
import repository2.CartRepository
import repository2.ProfileRepository
import repository2.ShopRepository
import repository2.ShopServiceRepository
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.client.entity.shop.Shop
import ru.sysavik.express.android.R

class AddressRedesignedListViewModel(
    savedStateHandle: SavedStateHandle,
    internal val analytics: MapScreenEvents,
    private val analyticsAddressList: ReplacementsAnalytics,
    internal val addressInteractor: AddressRepository,
    private val cartInteractor: CartRepository,
    internal val marketInteractor: ShopRepository,
    internal val profileInteractor: ProfileRepository,
    private val serviceInteractor: ShopServiceRepository
) : BaseViewModel() {
    /**
     * Set by selectAddress. Compared by id when building list items and when deciding whether shop
     * selection needs confirmation.
     */
    internal var selectedAddress: Address? = null
    private val selectedAddressData = SingleLiveEvent<Address>()
    val selectedAddressDataView = selectedAddressData
    private val loadingState = MutableLiveData<ContentState>()
    val loadingStateView = loadingState
    private val suggestedServices = MutableLiveData<List<ShopService>>()
    val suggestedServicesView: LiveData<List<ShopService>> = suggestedServices
    private val servicesToSelect = SingleLiveEvent<List<ShopService>>()
    val servicesToSelectView = servicesToSelect
    internal val message = SingleLiveEvent<String>()
    val messageView = message
    internal val loadingStatus = MutableLiveData<LoadingStatus>()
    val loadingStatusLiveData = loadingStatus
    private val titleResId = MutableLiveData<Int>()
    val titleResIdLiveData = titleResId
    private val addresses = MutableLiveData<List<AddressSelectorItem2>>()
    val addressesView: LiveData<List<AddressSelectorItem2>> = addresses
    private val emptyCartEvent = SingleLiveEvent<Unit>()
    val emptyCartEventView = emptyCartEvent
    private val servicesLoaded = SingleLiveEvent<Unit>()
    val servicesLoadedEventView = servicesLoaded
    val cartNotEmptyEventView get() = cartNotEmptyEvent
    private val cartNotEmptyEvent = SingleLiveEvent<Unit>()

    /**
     * Stores the service as active, then enables search only if the shop status for its xmlId is
     * active. A null status counts as inactive.
     */
    private suspend fun saveShopData(service: ShopService) {
        serviceInteractor.updateActiveService(service)
        val shopStatus = marketInteractor.getShopStatus(service.xmlId)
        marketInteractor.setSearchEnabled(shopStatus?.isActive ?: false)
    }

    private suspend fun selectServices(services: List<ShopService>) {
        when {
            services.isEmpty() -> {
                servicesLoaded.value = Unit
            }
            else -> {
                // Suspends until the active-service flow emits its first value, which may be null.
                val currentService = serviceInteractor.observeShopService().first()
                val sameService = currentService?.let { it1 ->
                    services.firstOrNull { m ->
                        m.code == it1.code
                    }
                }
                // The current service is kept if its code is offered. Otherwise the first service
                // in comparator order becomes active. For example, if the current code is absent
                // from two offered services, the first-ranked one is saved and both are sent to
                // servicesToSelect.
                val newShopService = sameService ?: services.sortedWith(ShopServiceComparator()).first()
                saveShopData(newShopService)
                // The user picks a service only when the current one is not offered and there is a choice
                when {
                    services.size != 1 && sameService == null -> {
                        servicesToSelect.value = services
                    }
                }
                servicesLoaded.value = Unit
            }
        }
    }

    internal suspend fun loadAddressesAndState(list: List<Address>) {
        val session = profileInteractor.getCurrentSession()
        val isRegistered = session == RegistrationState.REGISTERED
        // Progress is shown only before the first load, so later reloads keep the old list
        // visible.
        if (addresses.value == null) loadingState.value = ContentState.PROGRESS
        val filteredList = fetchAndRemoveSameAddresses(list)
        val addressesModels = filteredList.map {
            AddressSelectorItem2(it, isRegistered).apply {
                // With no selected address, no item is marked.
                isSelected = it.id == selectedAddress?.id
            }
        }.sortedWith(SelectedFirstComparator())
        addresses.value = addressesModels
        titleResId.value = when (session) {
            RegistrationState.UNREGISTERED -> {
                val address = addressInteractor.getAddress()
                when {
                    address != null -> R.string.address_selector_change_address
                    else ->R.string.address_selector_add_address
                }
            }
            RegistrationState.REGISTERED -> R.string.address_selector_add_address
        }
        // An empty result, including one left after duplicate removal, is reported as ERROR rather
        // than empty content.
        loadingState.value = if (addressesModels.isNotEmpty()) ContentState.CONTENT else ContentState.ERROR
    }

    internal fun onShopsSelected(shops: List<Shop>){
        val services = shops.map { it.serviceCode }
        val cart = cartInteractor.getLastCart()
        val cartCount = cart?.count ?: 0
        // A missing cart counts as zero items. Applying at once happens when the chosen address is
        // already the stored one or there is nothing in the cart to lose. Otherwise the services
        // wait in suggestedServices until the UI calls onChangeAddressApproved.
        if (selectedAddress?.id == addressInteractor.getAddress()?.id || cartCount == 0) {
            onChangeAddressApproved(services)
        } else {
            suggestedServices.value = services
        }
    }

    /**
     * The address is saved before services are chosen, so the service lookup happens after the
     * address update.
     */
    fun onChangeAddressApproved(services: List<ShopService>) {
        launch {
            loadingStatus.value = LoadingStatus.Loading
            val address = selectedAddress
            if (address != null) {
                addressInteractor.updateAddress(address)
            }
            selectServices(services)
        }.invokeOnCompletion {
            loadingStatus.value = LoadingStatus.Normal
        }
    }

    fun showAddressOnMap(item: AddressSelectorItem2) {
        item.model.also { address ->
            val point = address.run { latitude.toCoordinates(longitude) }
            analyticsAddressList.trackNamedEventWithValue(address.formattedAddress, point)
        }
    }

    fun addAddress() {
        // Tracks the click, then reads the cart once. It emits emptyCartEvent when the cart is
        // null or has zero items, and cartNotEmptyEvent otherwise.
        fun openAddress() = launch {
            analyticsAddressList.trackChooseReplacementButtonClick()
            val cart = cartInteractor.observeCart().first()
            val isEmpty = cart == null || cart.count == 0
            if (isEmpty) {
                emptyCartEvent.value = Unit
            } else {
                cartNotEmptyEvent.value = Unit
            }
        }
        when (profileInteractor.getCurrentSession()) {
            RegistrationState.UNREGISTERED -> {
                // An unregistered user with a listed address goes straight to the first one. The
                // fallback runs only when the list is null or empty.
                addresses.value?.firstOrNull()?.model?.also {
                    chooseAddress(it)
                } ?: openAddress()
            }
            RegistrationState.REGISTERED -> openAddress()
        }
    }

    fun selectAddress(model: Address) {
        selectedAddress = model
        analyticsAddressList.trackNamedEvent(model.formattedAddress)
        // Clears loadingStatus when the launched work ends, as in onChangeAddressApproved.
        launch {
            chooseAddress()
        }.invokeOnCompletion {
            loadingStatus.value = LoadingStatus.Normal
        }
    }

    fun chooseAddress(model: Address) {
        analyticsAddressList.trackNamedClick(model.formattedAddress)
        selectedAddressData.value = model
    }

    // Removes all but the last address of the first group of addresses that differ only by id
    private suspend fun fetchAndRemoveSameAddresses(addresses: List<Address>): List<Address> {
        // Example: with [A1, B, A2], where A1 and A2 differ only by id, A1 gives [A2, A1].
        // Dropping its last element leaves [A2], so A2 is deleted and [A1, B] is returned. The
        // first address of the group is the one kept.
        val list = addresses.map { address ->
            val results = (addresses - address)
                .filter { it.isEqualsExceptId(address) }
            when {
                results.isNotEmpty() -> results + address
                else -> results
            }
        }.firstOrNull { it.isNotEmpty() }
            ?.let { it.subList(0, it.size - 1) } ?: return addresses
        list.forEach {
            addressInteractor.removeAddressById(it.id)
        }
        // Removes every address that was deleted from the repository.
        return addresses - list
    }

    init {
        launch {
            // The first load must finish before the loader starts.
            loadAddressesAndState(addressInteractor.getAddresses())
            // Then the list follows the current address and the profile's addresses (loaded beside
            // the first load, both removed the same duplicate and the second removal's error ended
            // whichever load made it: when that was this one, a saved address never showed).
            AddressListLoader(this@AddressRedesignedListViewModel).load()
        }
    }
    /**
     * Published through loadingStatusLiveData. Loading is set at the start of
     * onChangeAddressApproved, and Normal when the launched work finishes.
     */
    enum class LoadingStatus { Loading, Normal }
}
