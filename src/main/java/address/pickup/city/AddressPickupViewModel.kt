/*
 * Drives a pickup-city screen: on creation it starts a city subscription helper, reads a map point
 * from saved state, looks up the nearest pickup point and saves its city, or publishes an error
 * state. `cityName` is filled only from the observed city flow and serves as the analytics
 * category for every tracked event. Map events are logged together with the current points and
 * filters. Filter choices are turned into shop types for the map emitter, and clearing the view
 * model clears the map points.
 */
package address.pickup.city

import analytics.events.AnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import app.model.CityEntity
import app.model.ShopItem
import app.model.ShopType
import com.yandex.mapkit.geometry.Point
import content.ContentState
import core.base.BaseViewModel
import filter.ui.FilterItem
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import app.pickup.FilterModel
import app.pickup.FilterType
import provider.MapEventEmitter
import repository.PickupAddressRepository
import repository2.PickupRepository
import ru.sysavik.client.address_selector_impl.ui.models.MapPoint
import ru.sysavik.express.android.R

class AddressPickupViewModel(
    private val savedStateHandle: SavedStateHandle,
    internal val pickupInteractor: PickupRepository,
    internal val mapEventEmitter: MapEventEmitter,
    internal val pickupRepository: PickupAddressRepository,
    internal val pickupAnalytics: AnalyticsTracker
) : BaseViewModel() {

    private var cityName: String = ""
    internal var pickupPoints: List<ShopItem.ShopContent> = emptyList()
    internal var filters: List<FilterModel> = emptyList()

    /**
     * `asLiveData` collects only while observed, so `cityName` stays empty, and taps log "", until
     * someone observes this.
     */
    val cityLiveData: LiveData<CityEntity> = pickupRepository.observeCity()
        .onEach {
            cityName = it.name
            pickupAnalytics.trackLinkTap(it.name)
        }
        .asLiveData()

    internal val mutablePoints = SingleLiveEvent<List<FilterItem>>()
    val pickupPointsLiveData: LiveData<List<FilterItem>>
        get() = mutablePoints

    private val mutableCityName = SingleLiveEvent<String>()
    val selectedCity: SingleLiveEvent<String>
        get() = mutableCityName

    internal val mutableState = SingleLiveEvent<ContentState>()
    val stateLiveData: LiveData<ContentState>
        get() = mutableState

    internal val mutableErrorRes = SingleLiveEvent<Int>()
    val errorResLiveData: SingleLiveEvent<Int>
        get() = mutableErrorRes

    /**
     * Property initializers above run before this block, so every field exists when these
     * coroutines start.
     */
    init {
        PickupCitySubscription()

        launch {
            // A missing argument sets ERROR without an error message resource.
            val param = savedStateHandle.get<MapPoint>("ARGUMENT_MAP_POINT")
            if (param == null) {
                mutableState.value = ContentState.ERROR
                return@launch
            }
            mutableState.value = ContentState.PROGRESS
            // A null result means no pickup point near this point, so the user gets the
            // not-allowed message.
            pickupInteractor.getNearestPickupPoint(
                point = Point(param.lat, param.lon),
                zoom = 17
            )?.let {
                pickupRepository.saveCity(it)
            } ?: run {
                mutableState.value = ContentState.ERROR
                mutableErrorRes.value = R.string.address_selector_address_select_city_pickup_not_allowed
            }
        }

        launch {
            mapEventEmitter.observeMapEvents()
                .collect {
                    // `toString` of a list gives text like "[a, b]"; an empty list logs "[]".
                    val geoObjectsString = pickupPoints.map { it.xmlId }.toString()
                    val filtersString = filters.map { it.filterType.name }.toString()
                    pickupAnalytics.trackEventWithParams(
                        category = cityName,
                        action = geoObjectsString,
                        params = filtersString
                    )
                }
        }
    }

    fun onSearchCityClick(query: String) {
        pickupAnalytics.trackEvent(cityName, query)
    }

    fun onSelectCityClick() {
        pickupAnalytics.trackCategory(cityName)
        launch {
            pickupRepository.loadCities()
            // The city name is emitted only when loading produced at least one city.
            if (pickupRepository.getCities().isNotEmpty()) {
                mutableCityName.value = cityName
            }
        }
    }

    fun applyFilters(selectedFilters: ArrayList<FilterType>) {
        pickupAnalytics.trackScreenName(selectedFilters.map { it.name }.toString())
        launch {
            // ALL maps to null and is dropped, so [ALL, PHARMACY] becomes [PHARMACY] and [ALL]
            // alone passes an empty list.
            val types = selectedFilters.mapNotNull {
                when (it) {
                    FilterType.ALL -> null
                    FilterType.SYSAVIK -> ShopType.SYSAVIK
                    FilterType.COSMETIC -> ShopType.COSMETIC
                    FilterType.FAMILY -> ShopType.FAMILY
                    FilterType.MASTER -> ShopType.MASTER
                    FilterType.PHARMACY -> ShopType.PHARMACY
                }
            }
            mapEventEmitter.filterByShopTypes(types)
        }
    }

    /** The panel is gone: the map's next screen starts without its points. */
    override fun onCleared() {
        mapEventEmitter.clearPoints()
        super.onCleared()
    }

    /**
     * The call inside takes an argument, so it resolves to the `PickupCitySubscription` class
     * constructor, not to this no-argument function.
     */
    private fun PickupCitySubscription() {
        launch {
            PickupCitySubscription(this@AddressPickupViewModel).subscribeToPickupCity()
        }
    }
}
