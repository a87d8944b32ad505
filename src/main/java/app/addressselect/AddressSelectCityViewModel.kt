/*
 * Drives a city-selection screen: search text feeds a debounced flow that loads cities from the
 * repository only when its list is empty, keeps those whose name contains the query ignoring case,
 * and exposes them as LiveData of CityItem. Screen state starts as PROGRESS at construction and
 * becomes EMPTY or CONTENT each time a filtered list is produced. Every user action reports to the
 * analytics tracker, mostly tagged with the city_name_arg value from saved state, defaulting to an
 * empty string. Selecting a city saves a copy of its model in a coroutine.
 */
package app.addressselect

import analytics.events.AnalyticsTracker
import app.model.CityEntity
import cityselector.CityItem
import content.ContentState
import core.base.BaseViewModel
import livedata.SingleLiveEvent
import repository.PickupAddressRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class AddressSelectCityViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val pickupRepository: PickupAddressRepository,
    private val pickupAnalytics: AnalyticsTracker
) : BaseViewModel() {

    private val mutableState = SingleLiveEvent<ContentState>()
    val state: LiveData<ContentState> get() = mutableState

    /**
     * Starts empty, so the first pass filters with "" and every city name matches, listing all
     * cities.
     */
    private val searchQuery = MutableStateFlow("")

    /**
     * The state flow drops repeated queries and typing is debounced by 300 ms before the repository is
     * filtered.
     */
    val cities = (
        searchQuery.debounce(300L)
            .map { query ->
                val list = pickupRepository.getCities().ifEmpty { pickupRepository.loadCities(); pickupRepository.getCities() }.filter { it.name.contains(query, ignoreCase = true) }
                val cityItems = list.map {  CityItem(it) }
                if (cityItems.isEmpty()) {
                    mutableState.value = ContentState.EMPTY
                    pickupAnalytics.trackPurchase()
                } else {
                    mutableState.value = ContentState.CONTENT
                    val browseString = savedStateHandle.get<String>("city_name_arg") ?: ""
                    pickupAnalytics.trackScreenName(browseString)
                }
                cityItems
            }
    ).asLiveData()

    init {
        // The cities flow only runs once observed, so PROGRESS shows until the first filtered list
        // arrives.
        mutableState.value = ContentState.PROGRESS
        val browseString = savedStateHandle.get<String>("city_name_arg") ?: ""
        pickupAnalytics.trackPermissionResult(browseString)
    }

    fun onBackClick() {
        pickupAnalytics.trackRegistration()
    }

    fun onSearchQuery(query: String) {
        val browseString = savedStateHandle.get<String>("city_name_arg") ?: ""
        pickupAnalytics.trackCategory(browseString)
        launch {
            searchQuery.emit(query)
        }
    }

    fun onSelectCityClick(item: CityItem) {
        val cityName = item.model.name
        val browseString = savedStateHandle.get<String>("city_name_arg") ?: ""
        pickupAnalytics.trackUserProperty(cityName, browseString)
        launch {
            pickupRepository.saveCity(item.model.copy())
        }
    }
}
