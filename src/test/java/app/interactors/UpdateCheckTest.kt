package app.interactors

import app.config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.network.exception.HttpException.NeedUpdate.UpdateType
import stubs.backend.BackendStandIn

/** The update check of the Application's graph (ConfigInteractorImpl over ConfigRepositoryImpl) against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {

    private lateinit var backend: BackendStandIn

    @Before
    fun start() {
        backend = BackendStandIn.start()
        System.setProperty(AppConfig.BACKEND_URL_PROPERTY, backend.baseUrl())
    }

    @After
    fun stop() {
        backend.stop()
        System.clearProperty(AppConfig.BACKEND_URL_PROPERTY)
    }

    @Test
    fun theCheckAnswersNoneHardOrSoftAndASoftOneOnlyOnceADay() {
        val updates = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent.settingsInteractor

        assertEquals(UpdateType.None, awaitOnMainLooper { updates.checkForUpdates() })

        backend.askForUpdate("hard")
        assertEquals(UpdateType.Hard, awaitOnMainLooper { updates.checkForUpdates() })
        assertEquals(UpdateType.Hard, awaitOnMainLooper { updates.checkForUpdates() })

        backend.askForUpdate("soft")
        assertEquals(UpdateType.Soft, awaitOnMainLooper { updates.checkForUpdates() })
        // A soft update already shown today is not asked for again.
        assertEquals(UpdateType.None, awaitOnMainLooper { updates.checkForUpdates() })
    }
}
