package app.di7

import android.content.Context
import app.config.AppConfig
import app.data.PreferenceManagerImpl
import app.data.ShopServiceJsonParser
import app.di4.ContextComponent
import app.di4.EnvironmentComponent
import app.di4.GsonComponent
import app.interactors.awaitOnMainLooper
import appcomponent.MapperProvider
import appcomponent.ReporterProvider
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import picker.Named
import picker.Parameterized
import picker.Selector
import ru.sysavik.client.network.request.authorization.ConfirmPhoneRequest
import ru.sysavik.client.network.request.authorization.SendPhoneRequest
import stubs.backend.BackendStandIn

/** The network component built from the graph's own providers, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HttpClientFactoryTest {

    private lateinit var backend: BackendStandIn
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManagerImpl(
        app.getSharedPreferences("network", Context.MODE_PRIVATE), Gson(), ShopServiceJsonParser,
    )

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

    private fun services() = HttpClientFactory.Factory.create(
        ContextComponent.Factory.create(app),
        GsonComponent.Factory.create(),
        EnvironmentComponent.Factory.create(AppConfig.MobileServices.GMS, "shopapp"),
        object : ReporterProvider {
            override val reporter = object : Selector {
                override fun matches(named: Named) = false
                override fun select(parameters: List<Parameterized>) = Unit
            }
        },
        object : MapperProvider {
            override val firstMapper = prefs
            override val secondMapper get() = error("not used by the network component")
            override val thirdMapper get() = error("not used by the network component")
        },
    )

    @Test
    fun servicesReadTheBackend() {
        val categories = awaitOnMainLooper { services().categoryService.getCategories("express", null) }
        assertTrue(categories.items.isNotEmpty())
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedAndTheCallSucceeds() {
        val services = services()
        awaitOnMainLooper { services.authService.sendPhone(null, SendPhoneRequest("79990001122")) }
        val tokens = awaitOnMainLooper {
            services.authService.confirmPhone(ConfirmPhoneRequest("79990001122", backend.lastSmsCode("79990001122")))
        }
        prefs.setAuthenticationToken(tokens.accessTokenExp, tokens.accessToken)
        prefs.saveRefreshToken(tokens.refreshTokenExp, tokens.refreshToken)
        backend.expireAccessTokens()

        // Every route reads the bearer token, so the expired one gets 401 TOKEN_EXPIRED first.
        val categories = awaitOnMainLooper { services.categoryService.getCategories("express", null) }
        assertTrue(categories.items.isNotEmpty())
        assertNotEquals(tokens.accessToken, prefs.authenticationToken)
        assertNotEquals(tokens.refreshToken, prefs.refreshToken)
    }
}
