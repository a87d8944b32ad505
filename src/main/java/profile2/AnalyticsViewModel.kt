/*
 * Reports a help-closed event once at construction and a menu-closed event on each onCloseClick
 * call.
 */
package profile2

import analytics.api.MapScreenEvents
import androidx.lifecycle.SavedStateHandle
import core.base.BaseViewModel

class AnalyticsViewModel(
    savedStateHandle: SavedStateHandle,
    private val analytics: MapScreenEvents
) : BaseViewModel() {

    init {
        analytics.logHelpClosed()
    }

    fun onCloseClick() {
        analytics.logMenuClosed()
    }
}
