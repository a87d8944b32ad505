package app.repository

import android.content.Context
import app.checkout.Profile
import app.checkout.RegistrationState
import app.config.AppConfig
import app.data.PreferenceManagerImpl
import app.data.ShopServiceJsonParser
import app.di4.ContextComponent
import app.di4.EnvironmentComponent
import app.di4.GsonComponent
import app.di7.HttpClientFactory
import app.interactors.awaitOnMainLooper
import appcomponent.MapperProvider
import appcomponent.ReporterProvider
import com.google.gson.Gson
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import picker.Named
import picker.Parameterized
import picker.Selector
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.client.network.request.authorization.ConfirmPhoneRequest
import ru.sysavik.client.network.request.authorization.SendPhoneRequest
import stubs.backend.BackendStandIn

/** Reading and updating the profile through the app's ProfileRepositoryImpl, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProfileDataTest {

    private lateinit var backend: BackendStandIn
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManagerImpl(
        app.getSharedPreferences("profile", Context.MODE_PRIVATE), Gson(), ShopServiceJsonParser,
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
    fun aUserLoggedInBySmsReadsAndUpdatesTheProfile() {
        val services = services()
        awaitOnMainLooper { services.authService.sendPhone(null, SendPhoneRequest("79990003344")) }
        val tokens = awaitOnMainLooper {
            services.authService.confirmPhone(ConfirmPhoneRequest("79990003344", backend.lastSmsCode("79990003344")))
        }
        prefs.setAuthenticationToken(tokens.accessTokenExp, tokens.accessToken)
        prefs.saveRefreshToken(tokens.refreshTokenExp, tokens.refreshToken)
        prefs.setDeliveryShopService(ShopService.Regular("1", "shop-1", "area-1"))
        val repository = ProfileRepositoryImpl(prefs, services.profileService, services.addressService)

        // Name, email, phone and birth day, in the order the registration screen passes them.
        awaitOnMainLooper { repository.editProfile("Анна", "anna@example.com", "79990003344", "01.01.1990") }
        assertEquals(RegistrationState.REGISTERED, repository.getRegistrationState())

        val profile = awaitOnMainLooper { repository.getProfile() } as Profile
        assertEquals("Анна", profile.name)
        assertEquals("79990003344", profile.phoneNumber.filter { it.isDigit() })

        awaitOnMainLooper { repository.saveProfile(profile.copy(name = "Анна Мария", email = "anna.maria@example.com")) }
        prefs.setProfile(null)
        awaitOnMainLooper { repository.refreshProfile() }

        val stored = awaitOnMainLooper { repository.observeProfile().first() }
        assertEquals("Анна Мария", stored.name)
        assertEquals("anna.maria@example.com", stored.email)
    }
}
