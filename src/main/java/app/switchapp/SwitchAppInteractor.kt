package app.switchapp

import app.dispatch2.DispatcherHolder
import app.onboarding.OnBoardingStorage
import app.resolver.WhiteLabelVersion
import kotlinx.coroutines.withContext

/**
 * Remembers which app version was opened last, and whether the resolver's onboarding is done with:
 * until it is, the resolver shows it; reset marks it done (the onboarding's exits call it).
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

    fun reset() = storage.markOnBoardingShown()
}
