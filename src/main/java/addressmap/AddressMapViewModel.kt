/*
 * Backs a map screen where the user picks an address by moving or tapping the map. Saved-state
 * arguments fix the launch mode, an optional starting address and an optional pickup shop. The
 * init block sets the first map centre and confirm state, and starts two flow collectors when the
 * pickup flag is on. A map tap turns off map interaction and starts a fetch for that point. Next
 * turns the stored selectedGeoObject into locality, street and house and handles them by launch
 * mode. Results reach the screen through one-shot SingleLiveEvent fields; selectedGeoObject,
 * shopServices and searchJob are internal state shared with fetchAddressForPoint.
 */
package addressmap

import addressstate.AddressTextState
import analytics.api.AnalyticsErrorReporter
import analytics.api.MapScreenEvents
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import core.base.BaseViewModel
import app.checkout.DeliveryType
import app.checkout.AddressUtils
import com.yandex.mapkit.GeoObject
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.search.Address as SearchAddress
import com.yandex.mapkit.search.Address.Component.Kind.HOUSE
import com.yandex.mapkit.search.Address.Component.Kind.LOCALITY
import com.yandex.mapkit.search.Address.Component.Kind.STREET
import app.featureflags.PickupMarketingFlag
import geo.componentOf
import geo.formatCoordinates
import geo.pointString
import geo.toSearchAddress
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import app.pickup.PickupModel
import app.promo.analytics.PromoAnalyticsEvents
import provider.MapEventEmitter
import repository2.AddressRepository
import repository2.FeatureToggleRepository
import repository2.GeoRepository
import repository2.LocationRepository
import repository2.ShopRepository
import repository2.ShopServiceRepository
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.pickup.PickupAddress
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.client.network.NetworkManager
import analytics.events.AnalyticsTracker

/**
 * Screen outputs are private SingleLiveEvent backing fields exposed through public vals.
 * confirmEnabled, pickupEventsLiveData and the internal _uiState, _nextEnabled and _mapState are
 * the exceptions.
 */
class AddressMapViewModel(
    savedStateHandle: SavedStateHandle,
    private val locationInteractor: LocationRepository,
    internal val geoSearchInteractor: GeoRepository,
    internal val marketInteractor: ShopRepository,
    private val addressInteractor: AddressRepository,
    private val serviceInteractor: ShopServiceRepository,
    private val networkManager: NetworkManager,
    internal val analytics: MapScreenEvents,
    internal val analyticsAddressMap: PromoAnalyticsEvents,
    private val mapEventEmitter: MapEventEmitter,
    private val pickupAnalytics: AnalyticsTracker,
    private val firebaseCrashlyticsClient: AnalyticsErrorReporter,
    private val featureTogglesInteractor: FeatureToggleRepository,
) : BaseViewModel() {

    /**
     * Goes false on each map tap. enableMapInteraction and onCancelClick test for false exactly,
     * so a value that was never set counts as not blocked.
     */
    private val _mapInteractive = livedata.SingleLiveEvent<Boolean>()
    val mapInteractiveLiveData: SingleLiveEvent<Boolean> = _mapInteractive
    private val _addressLoading = livedata.SingleLiveEvent<Boolean>()
    val addressLoadingLiveData: SingleLiveEvent<Boolean> = _addressLoading
    internal val _uiState = livedata.SingleLiveEvent<AddressTextState>()
    val uiStateLiveData: LiveData<AddressTextState> = _uiState
    internal val _nextEnabled = livedata.SingleLiveEvent<Boolean>()
    val nextEnabledLiveData: SingleLiveEvent<Boolean> = _nextEnabled
    internal val _mapState = livedata.SingleLiveEvent<AddressTextState>()
    val mapStateLiveData: SingleLiveEvent<AddressTextState> = _mapState
    private val _mapCenter = livedata.SingleLiveEvent<Point>()
    val mapCenterLiveData: SingleLiveEvent<Point> = _mapCenter
    private val _clearAddressEvent = livedata.SingleLiveEvent<Unit>()
    val clearAddressEventLiveData: SingleLiveEvent<Unit> = _clearAddressEvent
    private val _cancelEvent = livedata.SingleLiveEvent<Unit>()
    val cancelEventLiveData: SingleLiveEvent<Unit> = _cancelEvent
    private val _retryEvent = livedata.SingleLiveEvent<Unit>()
    val retryEventLiveData: SingleLiveEvent<Unit> = _retryEvent
    private val _pickupServices = livedata.SingleLiveEvent<List<ShopService>>()
    val pickupServicesLiveData: SingleLiveEvent<List<ShopService>> = _pickupServices
    private val _selectedAddress = livedata.SingleLiveEvent<Address?>()
    val selectedAddressLiveData: SingleLiveEvent<Address?> = _selectedAddress
    private val _addressAction = livedata.SingleLiveEvent<Address?>()
    val addressActionLiveData: SingleLiveEvent<Address?> = _addressAction
    private val _toastEvent = livedata.SingleLiveEvent<Unit>()
    val toastEventLiveData: SingleLiveEvent<Unit> = _toastEvent
    /**
     * Written once in init and exposed directly, with no private backing field.
     */
    val confirmEnabled = livedata.SingleLiveEvent<Boolean>()

    private val _errorMessage = livedata.SingleLiveEvent<String>()
    val errorMessageLiveData: SingleLiveEvent<String> = _errorMessage
    private val _loadingPickup = livedata.SingleLiveEvent<Boolean>()
    val loadingPickupLiveData: SingleLiveEvent<Boolean> = _loadingPickup
    /**
     * Emits only after both emitter flows have produced a value. After that it recomputes on every
     * emission of either flow. A model is kept only if its shopType is in the latest type list;
     * for example, types [A] keeps models of type A and drops those of type B.
     */
    val pickupEventsLiveData = combine(
        mapEventEmitter.pickupModels(),
        mapEventEmitter.shopTypes()
    ) { models, types ->
        models.filter { types.contains(it.shopType) }
    }.asLiveData()
    private val _addressType = livedata.SingleLiveEvent<DeliveryType>()
    val addressTypeLiveData: SingleLiveEvent<DeliveryType> = _addressType
    // The last finished move is kept for the address-type collector, which may start after it.
    private val refreshFlow = MutableSharedFlow<Boolean>(replay = 1)

    /**
     * Required argument: if the key is missing, constructing the view model throws, so every
     * launch path must supply it.
     */
    private val launchType: LaunchType = savedStateHandle["launch_type_arg"]
        ?: error("can't interact without launch type")
    /**
     * May be null. Later reads fall back to empty strings for analytics, and to the location or
     * DEFAULT_POINT for centring.
     */
    private val initialAddress: Address? = savedStateHandle["address_arg"]

    /**
     * Re-evaluated on every read, so it follows whatever list shopServices holds at that moment.
     */
    internal val hasShopServices get() = shopServices.isNotEmpty()

    /**
     * Starts empty, and nothing in this class assigns it. Next therefore takes the no-services
     * branch until another writer fills it.
     */
    internal var shopServices = listOf<ShopService>()
    internal var selectedGeoObject: GeoObject? = null
    internal var searchJob: Job? = null

    /**
     * Runs once per view model instance, so these events fire again only if the view model is
     * recreated.
     */
    init {
        val pickup: PickupAddress.PickupShop? = savedStateHandle["pickup_shop_arg"]
        _mapInteractive.setValue(true)
        if (pickup != null) {
            // A pickup shop argument wins over clearing: the map opens centred on that shop's
            // coordinates.
            _mapCenter.setValue(Point(pickup.latitude, pickup.longitude))
        } else {
            _clearAddressEvent.setValue(Unit)
        }
        // Confirm starts disabled for SELECT and SELECT_RESOLVER and enabled for EDIT and ADD.
        confirmEnabled.setValue(
            !listOf(LaunchType.SELECT_RESOLVER, LaunchType.SELECT).contains(
                launchType
            )
        )
        analyticsAddressMap.trackPromoLifetime(initialAddress?.formattedAddress.orEmpty(), initialAddress?.city.orEmpty())
        launch {
            // The flag is read once here. If it is off at start, neither collector below ever runs
            // for this instance, even if the flag turns on later.
            if (isPickupFeatureEnabled()) {
                launch {
                    addressInteractor.observeAddress().combine(
                        addressInteractor.observePickupAddress()
                    ) { address, pickup ->
                        _loadingPickup.setValue(address == null && pickup is PickupAddress.Unknown)
                        pickupAnalytics.trackScreenOpen()
                    }
                        .collect()
                }
                launch {
                    addressInteractor
                        .observeAddressState()
                        .combine(refreshFlow) { type, reload ->
                            when (reload) {
                                true -> _addressType.setValue(type)
                                else -> Unit
                            }
                        }.collect()
                }
            }
        }

    }


    private suspend fun isPickupFeatureEnabled(): Boolean {
        return featureTogglesInteractor.isFeatureEnabled(
            PickupMarketingFlag
        )
    }

    /**
     * Search is enabled only when the shop status exists and is active; a null status disables it.
     */
    private suspend fun saveShopData(service: ShopService) {
        serviceInteractor.updateActiveService(service)
        marketInteractor.setSearchEnabled(
            marketInteractor.getShopStatus(
                service.xmlId
            )?.isActive == true
        )
    }

    private suspend fun proceedWithShopServices() {
        // With two or more services the user must choose one. Callers reach this only when
        // hasShopServices is true, so the single-service branch always has an element for first().
        if (shopServices.size >= 2) {
            _pickupServices.setValue(shopServices)
        } else {
            saveShopData(shopServices.first())
            _retryEvent.setValue(Unit)
        }
    }

    /**
     * Components go to AddressUtils.joinNonBlank in locality, street, house order.
     */
    internal fun formatAddress(searchAddress: SearchAddress): String {
        return AddressUtils.joinNonBlank(
            searchAddress.componentOf(LOCALITY),
            searchAddress.componentOf(STREET),
            searchAddress.componentOf(HOUSE)
        )
    }

    /**
     * The result, possibly null, replaces the previous selection. Next keeps its spinner until the
     * point's own answer ends it: an address without a house (mapState) or, a second later, its
     * shops (nextEnabled), so a tap in between can't go on with the previous point's shops.
     */
    private fun FetchAddressForPoint(point: Point, zoom: Int) {
        launch {
            fetchAddressForPoint(this@AddressMapViewModel, point, zoom)
        }
    }

    /**
     * Takes the point of the first geometry entry only.
     */
    fun updatePointFromGeoObject(geoObject: GeoObject) {
        _mapCenter.setValue(geoObject.geometry.first().point)
    }

    fun onAddressTypeChanged(type: DeliveryType) {
        launch {
            // With the flag off, the type is neither tracked nor stored.
            if (isPickupFeatureEnabled()) {
                when (type) {
                    DeliveryType.DELIVERY -> pickupAnalytics.trackButtonTap()
                    DeliveryType.PICKUP -> pickupAnalytics.trackCartClose()
                    else -> Unit
                }
                addressInteractor.setAddressState(type)
            }
        }
    }

    fun onMapPointSelected(point: Point) {
        _mapInteractive.setValue(false)
        if (networkManager.isNetworkAvailable()) {
            _addressLoading.setValue(true)
            // Cancels any earlier search job before the fetch for the new point starts.
            searchJob?.cancel()
            // 17 is passed as the zoom for this lookup.
            FetchAddressForPoint(point, 17)
        } else {
            // Offline, the spinner is forced off and a toast event is sent instead of fetching.
            _addressLoading.setValue(false)
            _toastEvent.setValue(Unit)
        }
        // Reads selectedGeoObject as it stands when this line runs. When there is no selection,
        // address and locality go out as empty strings.
        analyticsAddressMap.trackPromoView(
            selectedGeoObject?.toSearchAddress()?.let { formatAddress(it) }.orEmpty(),
            selectedGeoObject?.toSearchAddress()?.componentOf(LOCALITY).orEmpty(),
            point.pointString()
        )
    }

    fun enableMapInteraction() {
        if (_mapInteractive.value == false) {
            _mapInteractive.setValue(true)
        }
    }

    fun clearAddress() {
        _clearAddressEvent.setValue(Unit)
    }

    /**
     * Analytics fire only when isSelect is true. Centring happens in every case.
     */
    fun onLocationPermissionsResult(isPermissionGranted: Boolean, isSelect: Boolean) {
        launch {
            if (isSelect) {
                if (isPermissionGranted) {
                    analyticsAddressMap.trackPromoSelected(initialAddress?.city.orEmpty())
                } else {
                    analyticsAddressMap.trackPromoBannerClick(initialAddress?.city.orEmpty())
                    analyticsAddressMap.trackPromoDetailsReturnVisible(initialAddress?.city.orEmpty())
                }
            }
            // Order of preference: the initial address, then (only with permission) the last known
            // location, then the current location, then DEFAULT_POINT. For example, permission
            // denied with no initial address gives DEFAULT_POINT.
            var point = initialAddress?.let { Point(it.latitude, it.longitude) }
            if (isPermissionGranted && point == null) {
                val location = locationInteractor.getLastLocation()
                    ?: locationInteractor.getCurrentLocation()
                point = location?.let { Point(it.latitude, it.longitude) }
            }
            _mapCenter.setValue(point ?: DEFAULT_POINT)
        }
    }

    fun onMapMoving() {
        launch {
            // The flag is checked on every call, unlike the collectors started in init.
            if (isPickupFeatureEnabled()) mapEventEmitter.emitMapMoving()
        }
    }

    fun onMapMovingFinished() {
        launch {
            // Only true is ever emitted here, which is the value the address-type collector acts
            // on.
            if (isPickupFeatureEnabled()) refreshFlow.emit(true)
        }
    }

    /**
     * Appends a fixed suffix to msg before sending it to the error reporter with the throwable.
     */
    fun logError(msg: String, throwable: Throwable) {
        firebaseCrashlyticsClient.reportError(msg + " issued by OMNI-29094", throwable)
    }

    fun onNextButtonClick() {
        launch {
            // Nothing happens if no geo object is selected or its first geometry has no point.
            val searchAddress = selectedGeoObject?.toSearchAddress() ?: return@launch
            val locality = searchAddress.componentOf(LOCALITY)
            val street = searchAddress.componentOf(STREET)
            val house = searchAddress.componentOf(HOUSE)
            val geometry = selectedGeoObject?.geometry?.first() ?: return@launch
            val point = geometry.point ?: return@launch
            val latitude = point.latitude
            val longitude = point.longitude
            analyticsAddressMap.trackProductsLoadFailed(
                address = searchAddress.formattedAddress,
                city = locality,
                geopoint = formatCoordinates(latitude, longitude)
            )
            // SELECT, ADD and SELECT_RESOLVER resolve the address only when shop services exist.
            // EDIT modifies the initial address without calling searchAddress.
            when (launchType) {
                LaunchType.SELECT -> {
                    if (hasShopServices) {
                        // A signed-in user's address is saved to the profile, not as the current one:
                        // it is made current here, as SELECT_RESOLVER does.
                        addressInteractor.updateAddress(addressInteractor.searchAddress(locality, street, house, latitude, longitude))
                        proceedWithShopServices()
                    } else {
                        // Without shop services, SELECT, ADD, EDIT and SELECT_RESOLVER all turn on
                        // the spinner and send an error message event instead of an address.
                        _addressLoading.setValue(true)
                        _errorMessage.setValue("")
                    }
                }
                // ADD hands the resolved address to the screen through selectedAddressLiveData and
                // does not call updateAddress.
                LaunchType.ADD -> {
                    if (hasShopServices) {
                        _addressLoading.setValue(true)
                        _selectedAddress.setValue(
                            addressInteractor.searchAddress(
                                locality,
                                street,
                                house,
                                latitude,
                                longitude
                            )
                        )
                    } else {
                        _addressLoading.setValue(true)
                        _errorMessage.setValue("")
                    }
                }
                LaunchType.EDIT -> {
                    if (hasShopServices) {
                        // Keeps the other fields of the initial address. If initialAddress is
                        // null, the event carries null.
                        _addressAction.setValue(
                            initialAddress?.copy(
                                latitude = latitude,
                                longitude = longitude,
                                city = locality,
                                street = street,
                                house = house
                            )
                        )
                    } else {
                        _addressLoading.setValue(true)
                        _errorMessage.setValue("")
                    }
                }
                LaunchType.SELECT_RESOLVER -> {
                    // Same sequence as SELECT: resolve, make current, then ask for a service
                    // choice or save the single service.
                    if (hasShopServices) {
                        val selectedAddress = addressInteractor.searchAddress(locality, street, house, latitude, longitude)
                        addressInteractor.updateAddress(selectedAddress)
                        proceedWithShopServices()
                    } else {
                        _addressLoading.setValue(true)
                        _errorMessage.setValue("")
                    }
                }
            }
        }
    }

    /**
     * Sends the starting address's city, or an empty string when there is none.
     */
    fun sendCityForMap() {
        analyticsAddressMap.trackProductIncrement(initialAddress?.city.orEmpty())
    }

    fun onCancelClick() {
        // Cancel only emits while map interaction is off, that is, after a tap and before
        // enableMapInteraction.
        if (_mapInteractive.value == false) {
            _cancelEvent.setValue(Unit)
        }
    }

    fun onShopSelected(shop: PickupModel) {
        // Selection is forwarded to the shared emitter rather than kept in this view model.
        launch {
            mapEventEmitter.selectShop(shop)
        }
    }

    private companion object {
        /**
         * Centre used when neither an initial address nor a device location gives a point.
         */
        val DEFAULT_POINT = Point(55.7539, 37.6208)
    }

    /**
     * Picks the Next-button branch in onNextButtonClick and the initial confirmEnabled value.
     */
    enum class LaunchType {
        EDIT, ADD, SELECT, SELECT_RESOLVER
    }
}
