/*
 * Builds the Diginetica pipeline by hand: a DigineticaService made by ServiceFactoryImpl for the
 * config's Diginetica URL, and the event repository over its own preferences. It adds an
 * interactor running on the IO dispatcher, with a selector that turns on only the analytics flag.
 * Three tracking calls must leave exactly two event types on the backend. The shared fields of
 * both events must come from the preferences set in start().
 */
package app.interactors

import android.content.Context
import android.os.Looper
import app.checkout.Profile
import app.config.AppConfig
import app.data.PreferenceManagerImpl
import app.data.ShopServiceJsonParser
import app.dispatch2.DispatcherHolder
import app.featureflags.DigineticaAnalyticsFlag
import app.network.HttpExceptionHandlerFactory
import app.network.ServiceFactoryImpl
import app.repository.DigineticaEventRepositoryImpl
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import picker.Named
import picker.Parameterized
import picker.Selector
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.client.network.service.DigineticaService
import stubs.backend.BackendStandInRule

/**
 * Search-analytics events sent through the app's DigineticaInteractorImpl and
 * DigineticaEventRepositoryImpl reach the backend stand-in with their key fields.
 */
@RunWith(RobolectricTestRunner::class)
class DigineticaEventsTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val backend get() = standIn.backend
    private val config = AppConfig(AppConfig.MobileServices.GMS, "shopapp")
    /**
     * A separate preferences file keeps these values apart from those of the Application's graph.
     */
    private val prefs = PreferenceManagerImpl(
        RuntimeEnvironment.getApplication().getSharedPreferences("diginetica", Context.MODE_PRIVATE),
        Gson(),
        ShopServiceJsonParser,
    )
    /**
     * Only DigineticaAnalyticsFlag matches, so every other named flag the code asks about reads as
     * off; select ignores its parameters.
     */
    private val flagOn = object : Selector {
        override fun matches(named: Named) = named == DigineticaAnalyticsFlag
        override fun select(parameters: List<Parameterized>) = Unit
    }

    /**
     * Each field checked below comes from here: userId from the profile's id 42, regionId from the
     * service's third argument, userGUID and sessionId from the two setters.
     */
    @Before
    fun start() {
        prefs.setDeliveryShopService(ShopService.create(ShopService.EXPRESS_SERVICE_CODE, "shop-exp-1", "EXP001", "area-2"))
        prefs.setProfile(Profile(42, "Ann", "", "Lee", "ann@example.com", "+70000000000", null, null, false, false, false, emptyList(), true, null))
        prefs.setGalveNorUuid("guid-1")
        prefs.setSessionId("session-1")
    }

    @Test
    fun homeAndProductViewEventsReachTheStandInWithTheirKeys() {
        val service = ServiceFactoryImpl(config.getDigineticaUrl(), OkHttpClient.Builder(), Gson(), HttpExceptionHandlerFactory(flagOn))
            .createService(DigineticaService::class.java)
        // With IO as the dispatcher, the sends run off the main thread, so the loop below can wait
        // for them.
        val dispatchers = object : DispatcherHolder {
            override val dispatcher = Dispatchers.IO
        }
        val tracker = DigineticaInteractorImpl(DigineticaEventRepositoryImpl(service, prefs), dispatchers, flagOn)

        // The test expects these three calls to produce exactly the HOME_PAGE_VIEW and
        // PRODUCT_VIEW types.
        tracker.trackScreen("product_detail_screen")
        tracker.clearCartTracking()
        tracker.trackCheckout("Milk", mutableListOf("Dairy", "Milk"), "A-100", 2, true, "product_detail_screen")

        // The loop polls for up to 10 seconds and stops once two events arrive; if fewer come, the
        // assertions below fail instead of hanging.
        val deadline = System.currentTimeMillis() + 10_000
        while (backend.analyticsEvents().size < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // associateBy keeps one event per type, the last one, so repeated types would still pass
        // the key check.
        val events = backend.analyticsEvents().associateBy { it.get("eventType").asString }
        assertEquals(setOf("HOME_PAGE_VIEW", "PRODUCT_VIEW"), events.keys)
        for (e in events.values) {
            assertEquals("EXPRESS_API_KEY", e.get("apiKey").asString)
            assertEquals("42", e.get("userId").asString)
            assertEquals("guid-1", e.get("userGUID").asString)
            assertEquals("EXP001", e.get("regionId").asString)
            assertEquals("session-1", e.get("sessionId").asString)
            assertEquals("MOBILE_APP", e.get("channel").asString)
            // viewGUID is checked only for being non-empty, since no value is set for it here.
            assertTrue(e.get("viewGUID").asString.isNotEmpty())
        }
        val product = events.getValue("PRODUCT_VIEW")
        assertEquals("Milk", product.get("productName").asString)
        assertEquals("A-100", product.get("productId").asString)
        assertTrue(product.get("availability").asBoolean)
        // The breadcrumbs must arrive in the order they were passed to trackCheckout.
        assertEquals(listOf("Dairy", "Milk"), product.getAsJsonArray("breadcrumbs").map { it.asString })
    }
}
