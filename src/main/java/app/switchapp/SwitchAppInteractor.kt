package app.switchapp

import app.dispatch2.DispatcherHolder
import app.onboarding.OnBoardingStorage
import app.resolver.WhiteLabelVersion
import kotlinx.coroutines.withContext

/**
 * Remembers which app version was opened last. The storage keeps whether one was opened at all;
 * reset forgets it for this run.
 */
class SwitchAppInteractor(
    private val dispatchers: DispatcherHolder,
    private val storage: OnBoardingStorage,
) {
    private var lastOpenApp: WhiteLabelVersion? =
        if (storage.isOnBoardingShown()) WhiteLabelVersion.WL2_0 else null

    fun getLastOpenApp(): WhiteLabelVersion? = lastOpenApp

    fun hasLastOpenApp(): Boolean = lastOpenApp != null

    suspend fun setLastOpenApp(version: WhiteLabelVersion) = withContext(dispatchers.dispatcher) {
        lastOpenApp = version
        storage.markOnBoardingShown()
    }

    fun reset() {
        lastOpenApp = null
    }
}
