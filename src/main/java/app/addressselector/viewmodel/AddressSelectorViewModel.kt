/*
 * Backs an address search screen. Texts of three or more characters go into a state flow, which is
 * debounced, searched within bounds around the saved camera position, reported to analytics and
 * exposed as LiveData lists of AddressItem. Tapping a suggestion resolves its URI to a GeoObject,
 * which is delivered once through a single-event stream. CAMERA_POSITION must be in the saved
 * state, or construction fails.
 */
package app.addressselector.viewmodel

import address.AddressItem
import analytics.api.AnalyticsErrorReporter
import analytics.api.MapScreenEvents
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import app.analytics.AppScreen
import app.analytics.events.DeliveryAddressEvents
import timber.log.Timber
import com.google.gson.Gson
import com.yandex.mapkit.GeoObject
import com.yandex.mapkit.geometry.BoundingBox
import com.yandex.mapkit.geometry.BoundingBoxHelper
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.search.SuggestItem
import com.yandex.mapkit.uri.Uri
import core.base.BaseViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import repository2.GeoRepository
import ru.sysavik.client.address_selector_impl.ui.models.MapPoint

class AddressSelectorViewModel(
    savedStateHandle: SavedStateHandle,
    private val geoSearchInteractor: GeoRepository,
    private val analytics: MapScreenEvents,
    private val analyticsAddressSelector: DeliveryAddressEvents,
    private val firebaseCrashlyticsClient: AnalyticsErrorReporter,
    private val gson: Gson,
) : BaseViewModel() {

    private val _addressItemsState = SingleLiveEvent<GeoObject>()
    val addressItemsState: SingleLiveEvent<GeoObject> = _addressItemsState

    private val bounds: BoundingBox

    init {
        // checkNotNull throws IllegalStateException with this message when the key is absent.
        val cameraPosition = checkNotNull(savedStateHandle.get<MapPoint>("CAMERA_POSITION")) {
            "can't interact without camera position"
        }
        val cameraPoint = Point(cameraPosition.lat, cameraPosition.lon)
        bounds = BoundingBoxHelper.getBounds(cameraPoint)
    }

    private val queryText = MutableStateFlow("")

    /**
     * A query is searched only after 800 ms with no newer one, so quickly typing "abcd" searches
     * just "abcd". The initial empty value is dropped by the length filter.
     */
    val addressItemsLiveData: LiveData<List<AddressItem>> = queryText
        .debounce(800L)
        .filter { it.length >= 3 }
        .map { query ->
            val suggestions = try {
                geoSearchInteractor.searchGeoObjects(query, bounds)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.e(e)
                firebaseCrashlyticsClient.reportError(javaClass.name, e)
                // Other failures give an empty list and keep the flow alive, and suggestion
                // analytics are skipped.
                return@map emptyList()
            }

            sendSuggestionsAnalytics(suggestions, query)

            suggestions.map {
                AddressItem(it)
            }
        }
        .onEach {
            // This runs for every emitted list, including empty ones.
            analytics.logScreenOpened(AppScreen.ADDRESS_ENTER_SCREEN)
        }
        // Report the failure and restart the search flow
        .retry { throwable ->
            Timber.e(throwable)
            firebaseCrashlyticsClient.reportError(javaClass.name, throwable)
            true
        }
        .asLiveData()


    init {
        // A missing ADDRESS becomes an empty string. substringBefore returns the whole string when
        // it has no comma.
        val address = savedStateHandle.get<String>("ADDRESS") ?: ""

        analyticsAddressSelector.sendVisibleEvent(address, address.substringBefore(","))
    }

    private fun sendSuggestionsAnalytics(
        suggestions: List<SuggestItem>,
        query: String
    ) {
        val titles = suggestions.map { it.title.text }

        val subtitles = suggestions.map {
            it.subtitle?.text ?: ""
        }

        // Both JSON arrays keep the order of the suggestions and have equal length, because
        // missing subtitles become "".
        val locationsCodesJson = gson.toJson(titles)
        val locationsNamesJson = gson.toJson(subtitles)

        analyticsAddressSelector.sendChangeEvent(
            locationsCodesJson,
            locationsNamesJson,
            query
        )
    }

    fun onAddressSuggestionClick(addressItem: AddressItem) {
        val addressModel = addressItem.model
        val address = addressModel.title.text
        val name = addressModel.subtitle?.text ?: ""
        // queryText.value is the last text of three or more characters, which may differ from what
        // is shown on screen.
        analyticsAddressSelector.sendCancelEvent(address, name, queryText.value)

        val uri = Uri(addressModel.uri.orEmpty())
        launch {
            val geoObject = geoSearchInteractor.getGeoObjectByUri(uri)

            // A null result posts no event.
            if (geoObject != null) {
                analytics.logRetryScreen(AppScreen.ADDRESS_ENTER_SCREEN)
                _addressItemsState.value = geoObject
            }
        }
    }

    fun onAddressTextChanged(queryText: String) {
        // Shorter texts are never emitted, and an equal text is conflated by the StateFlow, so
        // neither starts a new search.
        if (queryText.length >= 3) {
            launch {
                this@AddressSelectorViewModel.queryText.emit(queryText)
            }
        }
    }
}
