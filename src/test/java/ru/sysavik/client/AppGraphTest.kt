package ru.sysavik.client

import app.config.AppConfig
import app.interactors.awaitOnMainLooper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.core_di.AppProviderHolder
import app.checkout.RegistrationState
import stubs.backend.BackendStandIn

/**
 * The graph the Application builds at the start hands out the data interfaces, joined down to the
 * backend.
 */
@RunWith(RobolectricTestRunner::class)
class AppGraphTest {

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
    fun aGuestGetsAnAnonymousTokenThatIsKeptForItsCalls() {
        val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

        awaitOnMainLooper { graph.deliveryInteractor.refresh() }

        assertNotNull(graph.firstMapper.authenticationToken)
        assertEquals(RegistrationState.UNREGISTERED, graph.firstMapper.profileStatus)
    }
}
