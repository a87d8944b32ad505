package app.di7

import app.config.AppConfig
import app.interactors.awaitOnMainLooper
import app.interactors.logInBySms
import org.junit.After
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.core_di.AppProviderHolder
import stubs.backend.BackendStandIn

/** The network component of the Application's graph, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HttpClientFactoryTest {

    private lateinit var backend: BackendStandIn
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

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
    fun servicesReadTheBackend() {
        val categories = awaitOnMainLooper { graph.categoryService.getCategories("express", null) }
        assertTrue(categories.items.isNotEmpty())
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedAndTheCallSucceeds() {
        val tokens = logInBySms(graph, backend, "79990001122")
        backend.expireAccessTokens()

        // Every route reads the bearer token, so the expired one gets 401 TOKEN_EXPIRED first.
        val categories = awaitOnMainLooper { graph.categoryService.getCategories("express", null) }
        assertTrue(categories.items.isNotEmpty())
        assertNotEquals(tokens.accessToken, graph.firstMapper.authenticationToken)
        assertNotEquals(tokens.refreshToken, graph.firstMapper.refreshToken)
    }
}
