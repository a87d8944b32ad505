package app.switchapp

import app.dispatch2.DispatcherHolder
import app.onboarding.OnBoardingStorage
import app.resolver.WhiteLabelVersion
import kotlinx.coroutines.withContext

/**
 * Remembers which app version was opened last. Nothing marks the resolver's web onboarding done:
 * the resolver shows it on each pass and takes its spinner away once the onboarding's page has
 * loaded; reset puts the last-open app back to the stored default (the onboarding's exits call it).
 */
class SwitchAppInteractor(
    private val dispatchers: DispatcherHolder,
    private val storage: OnBoardingStorage,
) {
    fun getLastOpenApp(): WhiteLabelVersion = storage.lastOpenApp

    fun hasLastOpenApp(): Boolean = storage.isOnBoardingShown()

    suspend fun setLastOpenApp(version: WhiteLabelVersion) = withContext(dispatchers.dispatcher) {
        storage.lastOpenApp = version
    }

    fun reset() {
        storage.lastOpenApp = WhiteLabelVersion.WL2_0
    }
}
