/*
 * Backs an address list screen: it loads the saved addresses, deletes one group of duplicates,
 * marks the chosen address and switches between viewing and editing modes. In viewing mode,
 * picking an address looks up shops at its coordinates. If the cart is non-empty and the address
 * differs from the stored one, the shops' services are published as choices; otherwise they are
 * applied at once. State is shared through chosenAddress, the mode held by EditModeDelegate, and
 * LiveData fields, each with a public view; Unit? events are posted with null as a bare signal.
 */
package app.address.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import content.ContentState
import app.checkout.RegistrationState
import app.analytics.AppScreen
import repository2.AddressRepository
import repository2.CartRepository
import repository2.ProfileRepository
import repository2.ShopRepository
import repository2.ShopServiceRepository
import analytics.api.MapScreenEvents
import app.replacements.analytics.ReplacementsAnalytics
import app.replacements.mode.ReplacementsMode as AddressState
import address.selector.AddressSelectorItem
import livedata.SingleLiveEvent
import core.base.BaseViewModel
import mapper.toCoordinates
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.cart.CartData
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.client.entity.shop.Shop

class AddressListViewModel(
    savedStateHandle: SavedStateHandle,
    private val analytics: MapScreenEvents,
    private val analyticsAddressList: ReplacementsAnalytics,
    internal val addressInteractor: AddressRepository,
    internal val cartInteractor: CartRepository,
    private val marketInteractor: ShopRepository,
    private val profileInteractor: ProfileRepository,
    private val serviceInteractor: ShopServiceRepository,
) : BaseViewModel() {

    private val addAddressEvent = SingleLiveEvent<Unit?>()
    val addAddressEventView = addAddressEvent
    private val cartChangeWarningEvent = SingleLiveEvent<Unit?>()
    val cartChangeWarningEventView = cartChangeWarningEvent
    private val addressItems = MutableLiveData<List<AddressSelectorItem>>()
    val addressItemsView: LiveData<List<AddressSelectorItem>> = addressItems
    private val addressPickEvent = SingleLiveEvent<Address>()
    val addressPickEventView = addressPickEvent
    internal val addButtonEnabled = MutableLiveData<Boolean>()
    val addButtonEnabledView = addButtonEnabled
    private val screenState = MutableLiveData<ContentState?>()
    val screenStateView = screenState
    private val shopServiceChoices = MutableLiveData<List<ShopService>>()
    val shopServiceChoicesView: LiveData<List<ShopService>> = shopServiceChoices
    private val shopServicesEvent: SingleLiveEvent<List<ShopService>> =
        SingleLiveEvent<List<ShopService>>()
    val shopServicesEventView = shopServicesEvent
    private val serviceCompletedEvent = SingleLiveEvent<Unit?>()
    val serviceCompletedEventView = serviceCompletedEvent
    private val errorMessageEvent = SingleLiveEvent<String?>()
    val errorMessageEventView = errorMessageEvent
    internal val selectedShopService =
        MutableLiveData<ShopService?>()
    val selectedShopServiceView =
        selectedShopService
    /**
     * Set only through setChosenAddress; it is matched against list items by id or by every field
     * except id.
     */
    var chosenAddress: Address? = null
        private set
    /**
     * The mode starts as VIEWING and is read and written through this delegate, so every mode
     * check goes via getCurrentState2.
     */
    private val currentStateDelegate =
        EditModeDelegate(AddressState.VIEWING, this)
    private var currentState: AddressState by currentStateDelegate
    internal val saveEnabled = MutableLiveData<Boolean>()
    val saveEnabledView = saveEnabled

    init {
        // Loading begins as soon as the view model is built, through AddressListLoadCoroutine.
        launch {
            AddressListLoadCoroutine(this@AddressListViewModel)
                .load()
        }
    }

    fun loadAddresses() {
        // Save stays off while loading and is turned on only for a registered user outside edit
        // mode: registered while viewing gives true, registered while editing gives false.
        saveEnabled.value = false
        launch {
            screenState.value = ContentState.PROGRESS
            val isAuthorized = profileInteractor.observeAuth()
                .first() == RegistrationState.REGISTERED
            // This may delete addresses in the repository before the list is shown.
            val uniqueAddresses = removeDuplicateAddresses()
            addressItems.setValue(uniqueAddresses.map { it.createAddressItem() })
            saveEnabled.value =
                getCurrentState2() != AddressState.EDIT && isAuthorized
            screenState.value = ContentState.CONTENT
        }
    }

    internal fun setChosenAddress(address: Address) {
        chosenAddress = address
    }

    /**
     * Items start editable only in edit mode. An anonymous chosen address matches on every field
     * except id, any other on id alone; with no chosen address, isSelected keeps the constructor's
     * value.
     */
    private fun Address.createAddressItem(): AddressSelectorItem {
        val fullAddressItem =
            AddressSelectorItem(this, getCurrentState2() == AddressState.EDIT)
        val chosen = chosenAddress
        if (chosen != null) {
            if (chosen.isChosenByAnonymous) { // Для анонимного адреса сравниваем все поля, кроме id
                fullAddressItem.isSelected =
                    chosen.isEqualsExceptId(fullAddressItem.model)
                fullAddressItem.isSelected
            } else {
                fullAddressItem.isSelected = this.id == chosen.id
            }
        }
        return fullAddressItem
    }

    private fun getCurrentState2(): AddressState {
        return currentState
    }

    /**
     * Only sends an analytics event picked by the current mode.
     */
    internal fun updateActionButtons() {
        if (getCurrentState2() == AddressState.EDIT) {
            analyticsAddressList.trackSendToCollectorButtonClick()
        } else {
            analyticsAddressList.trackDeleteButtonClick()
        }
    }

    /**
     * Mutates the existing items in place, then reassigns the list so observers fire. Here
     * selection always ignores id, and a null chosenAddress deselects every item; a null list
     * becomes empty.
     */
    private fun refreshAddressItems() {
        val editModeFlag = getCurrentState2() == AddressState.EDIT
        addressItems.value =
            addressItems.value
                ?.onEach { item: AddressSelectorItem ->
                    item.isSelected =
                        chosenAddress?.isEqualsExceptId(item.model)
                            ?: false
                    item.editable = editModeFlag
                }
                ?: emptyList()
    }

    /**
     * Search is enabled only when the status for the service's xmlId is active; a null status
     * disables it.
     */
    private suspend fun saveShopData(service: ShopService) {
        serviceInteractor.updateActiveService(service)
        marketInteractor.setSearchEnabled(
            marketInteractor.getShopStatus(service.xmlId)?.isActive ?: false,
        )
    }

    /**
     * With chosen id 5, stored id 3 and a cart of 2, the services go out as choices; with an empty
     * cart or equal ids they are applied directly.
     */
    private fun handleShopsFound(shopList: List<Shop>) {
        val shopServices =
            shopList.map(Shop::serviceCode)
        val lastCart: CartData? = cartInteractor.getLastCart()
        val cartSize: Int = lastCart?.count ?: 0
        if (chosenAddress?.id != addressInteractor.getAddress()?.id && cartSize != 0) {
            shopServiceChoices.value = shopServices
        } else {
            onChangeAddressApproved(shopServices)
        }
    }

    /**
     * The chosen address is saved even when services is empty; only then is no event sent.
     * Otherwise the first service is stored and the whole list is emitted.
     */
    private suspend fun saveServices(services: List<ShopService>) {
        chosenAddress?.let { addressInteractor.updateAddress(it) }
        val firstService = services.firstOrNull()
        firstService?.let {
            saveShopData(firstService)
            shopServicesEvent.setValue(services)
        }
    }

    /**
     * With [A1, B, A2], where A1 and A2 differ only in id, A1's group is [A2, A1], the first
     * non-empty group. A2 is deleted and [A1, B] returned. Only that first group is handled per
     * call.
     */
    private suspend fun removeDuplicateAddresses(): List<Address> {
        val addresses = addressInteractor.getAddresses()
        // Для каждого адреса собираем его повторы (совпадающие во всём, кроме id), сам адрес ставим в конец
        val addressesWithIndex = addresses.map { address: Address ->
            val addressesToCheck = addresses - address
            var removeList: MutableList<Address> =
                addressesToCheck.filter { a -> a.isEqualsExceptId(address) }
                    .toMutableList()
            if (removeList.isNotEmpty()) {
                removeList = (removeList + address).toMutableList()
            }
            removeList
        }
        // Ищем первый подходящий список адресов
        val appropriateList = addressesWithIndex.firstNotNullOfOrNull { removeList ->
            removeList.ifEmpty { null }
        }
        // Удаляем все адреса группы, кроме последнего
        if (appropriateList != null) {
            // Dropping the last element keeps the address whose group this is.
            val removeList = appropriateList.subList(0, appropriateList.size - 1)
            for (item in removeList) {
                addressInteractor.removeAddressById(item.id)
            }
            // The returned list leaves out every deleted address, so the screen matches the
            // repository.
            return addresses - removeList
        }
        return addresses
    }

    // === UI ACTIONS ===
    fun onAddAddressClicked() {
        // A null or empty cart leads straight to adding an address; otherwise the cart warning is
        // sent first.
        launch {
            analyticsAddressList.trackChooseReplacementButtonClick()
            // Only the cart's current value is read, so each tap sends a single add-address or
            // cart-warning event.
            cartInteractor.observeCart()
                .first().let { cartData ->
                    if (cartData == null || cartData.count == 0) {
                        addAddressEvent.value = null
                    } else {
                        cartChangeWarningEvent.value = null
                    }
                }
        }
    }

    /**
     * Only logs the address text with its coordinates; nothing is emitted to the view.
     */
    fun onAddressMapClicked(clickedItem: AddressSelectorItem) {
        val address = clickedItem.model
        val eventValue = address.latitude.toCoordinates(address.longitude)
        analyticsAddressList.trackNamedEventWithValue(
            address.formattedAddress,
            eventValue,
        )
    }

    /**
     * In viewing mode, picking an address equal to the chosen one (ignoring id) only logs. In edit
     * mode the item is sent through addressPickEvent instead.
     */
    fun onAddressSelected(addressItemList: AddressSelectorItem) {
        if (getCurrentState2() == AddressState.VIEWING) {
            analyticsAddressList.trackNamedEvent(addressItemList.model.formattedAddress)
            if (chosenAddress?.isEqualsExceptId(addressItemList.model) != true) {
                launch {
                    val address = addressItemList.model
                    // Set before the lookup so handleShopsFound compares the new address with the
                    // stored one; it stays set even when no shops are found.
                    setChosenAddress(address)
                    val shopListResponse = marketInteractor.getShopsByCoordinates(
                        address.latitude,
                        address.longitude,
                    )
                    analytics.logNotificationsScreen(AppScreen.ADDRESSES_SCREEN)
                    if (shopListResponse.shops.isNotEmpty()) {
                        handleShopsFound(shopListResponse.shops)
                    } else {
                        // With no shops, the error event carries the response's webviewUrl, or an
                        // empty string when that is null.
                        errorMessageEvent.value = shopListResponse.webviewUrl ?: ""
                    }
                }
            }
        } else {
            analyticsAddressList.trackNamedClick(addressItemList.model.formattedAddress)
            addressPickEvent.value = addressItemList.model
        }
    }

    fun onFooterClicked() {
        if (getCurrentState2() == AddressState.VIEWING) {
            analyticsAddressList.trackOrderCancelCurtainVisible()
        } else {
            analyticsAddressList.trackProductsDeleteButtonClick()
        }
    }

    /**
     * Exactly one service goes through SelectServiceCoroutine; zero or several go to saveServices.
     */
    fun onChangeAddressApproved(services: List<ShopService>) {
        if (services.size == 1) {
            launch {
                SelectServiceCoroutine(
                    this@AddressListViewModel,
                    services.first(),
                )
                    .select()
            }
        } else {
            launch {
                saveServices(services)
            }
        }
    }

    fun switchToViewing() {
        // The mode is set first so updateActionButtons and refreshAddressItems read the new one.
        currentState = AddressState.VIEWING
        analyticsAddressList.trackCloseButtonClick()
        updateActionButtons()
        refreshAddressItems()
    }

    fun switchToEdit() {
        // Same order as switchToViewing, entering edit mode so items turn editable.
        currentState = AddressState.EDIT
        analyticsAddressList.trackCancelOrderButtonClick()
        updateActionButtons()
        refreshAddressItems()
    }

    fun onServiceApproved(shopService: ShopService) {
        // Address, service data and cart cache are handled before the completion signal, so
        // observers see it only after all three. A null chosenAddress skips the address step.
        launch {
            chosenAddress?.let { address ->
                addressInteractor.updateAddress(address)
            }
            saveShopData(shopService)
            cartInteractor.clearCartCache()
            serviceCompletedEvent.value = null
        }
    }
}
