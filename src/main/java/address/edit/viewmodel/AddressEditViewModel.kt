/*
 * Holds the editable working copy of one address for an edit or add screen. The starting address
 * comes from the saved state, and each field callback replaces currentAddress with a modified
 * copy. Picking a map point fills in city, street and house from a reverse geo lookup. The screen
 * observes LiveData and one-shot SingleLiveEvent streams for content, address text, loading, done
 * and cancel signals. A repository observer compares each stored address with the working copy to
 * switch the done button, and LaunchType decides what cancelling and finishing a save do.
 */
package address.edit.viewmodel

import addressstate.AddressTextState
import geo.componentOf
import geo.toSearchAddress
import analytics.api.AnalyticsErrorReporter
import analytics.api.MapScreenEvents
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.analytics.AppScreen
import app.checkout.AddressUtils
import app.featureflags.RedesignMainFlag
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.search.Address as SearchAddress
import content.ContentState
import core.base.BaseViewModel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import picker.Selector
import repository2.AddressRepository
import repository2.GeoRepository
import ru.sysavik.client.entity.Address

class AddressEditViewModel(
    savedStateHandle: SavedStateHandle,
    private val geoSearchInteractor: GeoRepository,
    private val addressInteractor: AddressRepository,
    private val analytics: MapScreenEvents,
    featuresManager: Selector,
    private val firebaseCrashlyticsClient: AnalyticsErrorReporter
) : BaseViewModel() {

    private val _loading = SingleLiveEvent<Boolean>()
    private val _addressState = SingleLiveEvent<AddressTextState>()
    private val _noAddress = SingleLiveEvent<Unit>()
    private val _editEntrance = SingleLiveEvent<Unit>()
    private val _editEntranceResult = SingleLiveEvent<Unit>()
    private val _address = MutableLiveData<Address>()
    val addressLive = _address
    private val _screenState = MutableLiveData<ContentState>()
    val screenState = _screenState as LiveData<ContentState>
    private val _editEnabled = SingleLiveEvent<Unit>()
    private val _done = SingleLiveEvent<Address>()
    private val _cancel = SingleLiveEvent<Unit>()
    private val _retry = SingleLiveEvent<Unit>()
    private val _cancelFinished = SingleLiveEvent<Unit>()
    private val _addressChanged = SingleLiveEvent<Boolean>()
    private val _doneLoading = SingleLiveEvent<Boolean>()

    /**
     * Reads the address passed under the key "address", and the cast throws if it is absent, so
     * the screen must always be started with one. It stays fixed as the baseline for the
     * coordinate comparison in onDoneClick.
     */
    private val initialAddress: Address = savedStateHandle.get<Address>("address") as Address
    private var currentAddress = initialAddress
    /**
     * Cleared after the first point lookup, so that lookup only updates currentAddress and emits
     * nothing to the screen.
     */
    private var isFirstLoad = true
    private val launchType = savedStateHandle.get<LaunchType>("launch_type")
        ?: throw IllegalStateException(LaunchType::class.java.name + " required")

    /**
     * Read once at construction, so a later change of the flag is not picked up by this instance.
     */
    private val _isFeatureEnabled = featuresManager.matches(RedesignMainFlag)

    val retryEvent = _retry
    val doneEvent = _done
    val removeEvent = _cancel
    val cancelFinishedLive = _cancelFinished
    val loadingState = _loading
    val errorState = _editEntranceResult

    val editEntranceState: SingleLiveEvent<Unit>
        get() = _editEntrance
    val doneEnabled: SingleLiveEvent<Boolean>
        get() = _addressChanged
    val isFeatureEnabled: Boolean
        get() = _isFeatureEnabled

    val editEnabledState: SingleLiveEvent<Unit>
        get() = _editEnabled

    val addressStateLive: LiveData<AddressTextState>
        get() = _addressState

    val doneButtonState: SingleLiveEvent<Boolean>
        get() = _doneLoading

    val mapEventLive: SingleLiveEvent<Unit>
        get() = _noAddress

    /** A point for the map's camera; nothing in the view model moves it (the address's own point does). */
    val savePointCameraInterested = SingleLiveEvent<Point>()

    init {
        analytics.logProfileOpened(initialAddress.formattedAddress)

        launch {
            // Null emissions are dropped, and done is enabled when the stored address differs from
            // the working copy in anything but its id. The copy is read at emission time, so local
            // edits alone never re-run this check.
            addressInteractor.observeAddress().filterNotNull().collect { address ->
                _addressChanged.value = !address.isEqualsExceptId(currentAddress)
            }
        }

        //load initial data
        _screenState.value = ContentState.PROGRESS
        _address.value = currentAddress
        // PROGRESS and CONTENT are set back to back, so an observer attached afterwards only
        // receives CONTENT.
        _screenState.value = ContentState.CONTENT
    }

    /**
     * Replaces the whole working copy, discarding earlier field edits, and republishes it the same
     * way init does.
     */
    fun updateAddress(address: Address) {
        currentAddress = address
        //load updated data
        _screenState.value = ContentState.PROGRESS
        _address.value = currentAddress
        _screenState.value = ContentState.CONTENT
    }

    fun onMapConfirmClick() {
        analytics.logProfileLogout()
        analytics.logEmptyStateHidden()
    }

    fun onAddressRemoveConfirmedClick() {
        analytics.logAddressListClosed()

        // editEnabledState fires only after removeAddressById returns normally.
        launch {
            addressInteractor.removeAddressById(currentAddress.id)
            _editEnabled.value = null
        }
    }

    fun onCommentClick() {
        analytics.logWalletEmpty()
    }

    fun onEditClick() {
        // Logs only in EDIT mode.
        if (launchType == LaunchType.EDIT) analytics.logGiftShared()
    }

    fun onPointSelected(point: Point) {
        // onPointSelectedCheck raises loading only from false, so it does nothing until this reset
        // has run at least once.
        _loading.value = false
        launch {
            // A null geo object, or one without a search address, takes the else branch below.
            val geoObject = geoSearchInteractor.getGeoObjectByPoint(point, 16)
            analytics.logRetryScreen(AppScreen.EDIT_ADDRESS_SCREEN)
            val address = geoObject?.toSearchAddress()

            if (address != null) {
                val locality = address.componentOf(SearchAddress.Component.Kind.LOCALITY)
                val street = address.componentOf(SearchAddress.Component.Kind.STREET)
                val house = address.componentOf(SearchAddress.Component.Kind.HOUSE)

                // Only these three fields are replaced; coordinates and details are kept, and a
                // result without a house overwrites any earlier house.
                currentAddress = currentAddress.copy(
                    city = locality,
                    street = street,
                    house = house
                )

                val localityEx = address.componentOf(SearchAddress.Component.Kind.LOCALITY)
                val streetEx = address.componentOf(SearchAddress.Component.Kind.STREET)
                val houseEx = address.componentOf(SearchAddress.Component.Kind.HOUSE)

                // Text stays empty unless a house is found; for example, locality, street and
                // house "12" are joined by joinNonBlank, while a street-only result shows "".
                val extendedAddress = if (houseEx.isNullOrEmpty()) ""
                else AddressUtils.joinNonBlank(localityEx, streetEx, houseEx)

                if (!isFirstLoad) {
                    _addressState.value = AddressTextState(extendedAddress)
                }
            } else if (!isFirstLoad) {
                // When nothing is found at the point, the screen is told through mapEventLive,
                // except on the first lookup.
                _noAddress.value = null
            }
            // Set after either branch, so only the very first lookup is silent.
            isFirstLoad = false
        }
    }

    fun onPointSelectedCheck() {
        if (_loading.value == false) {
            _loading.value = true
        }
    }

    fun onCancelEditingClick() {
        // In ADD mode cancelling deletes the address by id, any exception is swallowed, and
        // cancelFinishedLive fires in every outcome. In EDIT mode it fires at once.
        if (launchType == LaunchType.ADD) {
            launch {
                try {
                    addressInteractor.removeAddressById(currentAddress.id)
                } catch (th: Exception) {
                    // a failed removal still finishes the cancellation
                } finally {
                    _cancelFinished.value = null
                }
            }
        } else _cancelFinished.value = null
    }

    fun onStructureClick() {
        analytics.logCartCleared()
        // Emits the working copy without saving it.
        _done.value = currentAddress
    }

    fun onBackClick() {
        analytics.logSplashShown()
    }

    /**
     * For example, "a\n\nb" and "a\n \nb" both become "ab", and "\n\n" becomes "" and so null.
     * Three breaks leave one "\n", because matches don't overlap.
     */
    fun onCommentChanged(comment: String) {
        // drop double line breaks, also ones separated by a space
        currentAddress = currentAddress.copy(
            comment = Regex("\n\n")
                .replace(comment, "")
                .let { Regex("\n \n").replace(it, "") }
                .ifEmpty { null }
        )
    }

    fun onDoneClick() {
        _doneLoading.value = true

        launch {
            addressInteractor.saveAddress(currentAddress)
            // With the redesign flag, saving always ends with removeEvent and the loading flag
            // reset.
            if (isFeatureEnabled) {
                _cancel.value = null
            } else {
                when (launchType) {
                    LaunchType.EDIT -> {
                        analytics.logCatalogFilterReset()
                        // Exact Double equality means only an untouched point counts as unchanged;
                        // then editEnabledState fires and loading is cleared below.
                        if (currentAddress.longitude == initialAddress.longitude
                            && currentAddress.latitude == initialAddress.latitude
                        ) {
                            _editEnabled.value = null
                        } else {
                            // When the location moved, removeEvent fires and the return skips
                            // resetting doneButtonState.
                            _cancel.value = null
                            return@launch
                        }
                    }
                    LaunchType.ADD -> _cancel.value = null
                }
            }
            _doneLoading.value = false
        }
    }

    fun onCancelClick() {
        analytics.logMapOpened()
        _retry.value = null
    }

    /**
     * Empty input is stored as null for entrance, flat, floor and intercom, so clearing a field
     * removes its value.
     */
    fun onEntranceChanged(entrance: String) {
        currentAddress = currentAddress.copy(entrance = entrance.ifEmpty { null })
    }

    fun onFlatChanged(flat: String) {
        currentAddress = currentAddress.copy(apartment = flat.ifEmpty { null })
    }

    fun onFloorChanged(floor: String) {
        currentAddress = currentAddress.copy(floor = floor.ifEmpty { null })
    }

    fun onIntercomChanged(intercom: String) {
        currentAddress = currentAddress.copy(doorPhone = intercom.ifEmpty { null })
    }

    /**
     * ADD makes cancelling delete the address by id; EDIT enables the extra edit logging and the
     * coordinate check on done.
     */
    enum class LaunchType {
        EDIT, ADD
    }

    fun logError(message: String?, throwable: Throwable) {
        // A fixed suffix is appended to the message, and a null message appears as the text
        // "null".
        firebaseCrashlyticsClient.reportError("$message issued by OMNI-29094", throwable)
    }
}
