/*
 * Reads a header and help text from saved state and publishes them once, as a pair, when the view
 * model is built; a missing key becomes an empty string.
 */
package info

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import core.base.BaseViewModel

class InfoViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel() {

    val info = MutableLiveData<Pair<String, String>>()

    init {
        val header = savedStateHandle.get<String>("info_header").orEmpty()
        val help = savedStateHandle.get<String>("info_help").orEmpty()

        info.value = Pair(header, help)
    }
}
