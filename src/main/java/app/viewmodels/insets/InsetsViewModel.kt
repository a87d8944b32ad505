package app.viewmodels.insets

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import core.base.BaseViewModel
import livedata.SingleLiveEvent

/**
 * The welcome screen's model: the "to purchases" press becomes one feature event for the owner.
 */
class InsetsViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel() {

    private val featureEvent = SingleLiveEvent<Unit>()

    fun getFeatureEvent(): LiveData<Unit> = featureEvent

    fun retry() {
        featureEvent.value = Unit
    }
}
