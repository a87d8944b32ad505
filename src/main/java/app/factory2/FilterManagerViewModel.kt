/*
 * Takes the FiltersInfo saved under "FILTER_INFO", emits it once through filterInfoData and sets
 * applyEnabled to true from a coroutine started in init. onStart logs the current formatted
 * address, and sendFilterAnalytics logs the filter's category only once that flag holds true.
 */
package app.factory2

import analytics.api.MapScreenEvents
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.product.FiltersInfo
import core.base.BaseViewModel
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import repository2.AddressRepository
import repository2.FeatureToggleRepository

class FilterManagerViewModel(
    savedStateHandle: SavedStateHandle,
    private val analytics: MapScreenEvents,
    private val addressInteractor: AddressRepository,
    private val featuresInteractor: FeatureToggleRepository
) :
    BaseViewModel() {
    val filterInfoData = SingleLiveEvent<FiltersInfo>()
    private val applyEnabledMutable = MutableLiveData<Boolean>()
    val applyEnabled: LiveData<Boolean> = applyEnabledMutable
    private val filterInfo: FiltersInfo? = savedStateHandle["FILTER_INFO"]

    init {
        filterInfoData.value = filterInfo
        launch {
            applyEnabledMutable.value = true
        }
    }

    fun onStart() {
        // With no address, the event gets an empty string.
        analytics.logPromoClicked(addressInteractor.getAddress()?.formattedAddress.orEmpty())
    }

    fun sendFilterAnalytics() {
        // A null flag counts as false, so nothing is logged until the launched block has stored
        // true.
        if (applyEnabledMutable.value == true) {
            // With no saved filter both arguments are the text "null", because toString on a null
            // receiver returns that string.
            analytics.logErrorDetails(
                filterInfo?.categoryId.toString(),
                filterInfo?.categoryName.toString()
            )
        }
    }

}
