/*
 * View model that reports through MapScreenEvents, logging one event as soon as it is constructed
 * and another on each logScreenView call.
 */
package app.profile

import analytics.api.MapScreenEvents
import androidx.lifecycle.SavedStateHandle
import core.base.BaseViewModel

class AnalyticsViewModel(
    savedStateHandle: SavedStateHandle,
    private val analytics: MapScreenEvents,
) : BaseViewModel() {
    fun logScreenView() {
        analytics.logPickupListHidden()
    }

    init {
        analytics.logScreenClosed()
    }
}
