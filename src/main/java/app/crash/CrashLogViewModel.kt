package app.crash

import analytics.api.AnalyticsErrorReporter
import androidx.lifecycle.SavedStateHandle
import core.base.BaseViewModel
import repository2.AppUpdateRepository

/**
 * Hands errors to the analytics error reporter and stores a version code through the update
 * repository. The saved state handle is accepted but never read.
 */
class CrashLogViewModel(
    savedStateHandle: SavedStateHandle,
    private val firebaseCrashlyticsClient: AnalyticsErrorReporter,
    private val configInteractor: AppUpdateRepository
) : BaseViewModel() {

    fun logError(e: Exception) {
        // The exception's message goes with it; an exception without one is reported under an empty name.
        firebaseCrashlyticsClient.reportError(e.message ?: "", e)
    }

    fun setConfigValue(i: Int) {
        configInteractor.setVersionCode(i)
    }

}
