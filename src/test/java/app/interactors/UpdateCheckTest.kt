/*
 * Drives the Application graph's update check, appUpdateRepository, through three backend answers
 * in turn: no update, a hard update and a soft update. A hard answer repeats on every call. A soft
 * answer is returned once, and the next call on the same day gives None, so the order of the calls
 * in this test matters.
 */
package app.interactors

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.network.exception.HttpException.NeedUpdate.UpdateType
import stubs.backend.BackendStandInRule

/** The update check of the Application's graph (ConfigInteractorImpl over ConfigRepositoryImpl) against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val backend get() = standIn.backend

    @Test
    fun theCheckAnswersNoneHardOrSoftAndASoftOneOnlyOnceADay() {
        val updates = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent.appUpdateRepository

        assertEquals(UpdateType.None, awaitOnMainLooper { updates.checkForUpdates() })

        // askForUpdate changes what the backend answers for every later check in this test.
        backend.askForUpdate("hard")
        assertEquals(UpdateType.Hard, awaitOnMainLooper { updates.checkForUpdates() })
        assertEquals(UpdateType.Hard, awaitOnMainLooper { updates.checkForUpdates() })

        backend.askForUpdate("soft")
        assertEquals(UpdateType.Soft, awaitOnMainLooper { updates.checkForUpdates() })
        // A soft update already shown today is not asked for again.
        assertEquals(UpdateType.None, awaitOnMainLooper { updates.checkForUpdates() })
    }
}
