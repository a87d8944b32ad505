/*
 * Sends one checkout-click event through the fixture's manager in several setups and checks where
 * it lands. AppMetrica gets each successful send, while Firebase and AppsFlyer get it only when
 * personal info is requested. When the stored profile cannot be read, the test checks which error
 * names are reported.
 */
package analytics

import app.analytics.AnalyticLoggerEvent
import app.analytics.AnalyticsAction
import app.analytics.AnalyticsBlock
import app.analytics.AnalyticsControl
import app.analytics.AnalyticsScreenElement
import app.analytics.AppScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.sysavik.client.entity.feature_toggles.FeatureToggle

/**
 * Which analytics systems an event reaches, and what it carries there.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsManagerTest {

    /**
     * A property initializer, so JUnit builds a new fixture, with a new planted tree, for each
     * test method.
     */
    private val analytics = AnalyticsFixture()
    private val manager = analytics.manager
    private val appMetricaLog = analytics.appMetricaLog
    private val mirrored = analytics.mirrored
    private val errors = analytics.errors

    private fun parametersOf(line: String) = analytics.parametersOf(line)

    @After
    fun tearDown() {
        analytics.close()
    }

    /**
     * Every test sends this same event, and only the personal flag varies; the null coupon shows
     * how each system writes a missing value.
     */
    private fun send(personal: Boolean) {
        manager.sendEventDefault(
            "cartScreen_checkoutButton_click",
            AppScreen.CART_SCREEN,
            AnalyticsScreenElement.PRODUCT_BOX,
            AnalyticsBlock.PRODUCT,
            AnalyticsControl.CHECKOUT_BUTTON,
            AnalyticsAction.CLICK,
            mapOf("cart_sum" to "120.5", "coupon" to null),
            withPersonalInfo = personal
        )
    }

    @Test
    fun aDefaultEventGoesToAppMetricaAlone() {
        send(personal = false)

        assertEquals(1, appMetricaLog.size)
        assertTrue(appMetricaLog[0].startsWith("cartScreen_checkoutButton_click parameters = "))
        // An empty mirror list shows that the personal flag, not the event itself, decides whether
        // Firebase and AppsFlyer are called.
        assertEquals(emptyList<AnalyticLoggerEvent>(), mirrored)
        assertEquals(emptyList<String>(), errors)
    }

    @Test
    fun anEventWithPersonalInfoAlsoReachesFirebaseAndAppsFlyerWithTheUser() {
        send(personal = true)

        assertEquals(1, appMetricaLog.size)
        // Firebase is mirrored before AppsFlyer, so indexes 0 and 1 below each name one system.
        assertEquals(listOf("firebase", "appsFlyer"), mirrored.map { it.analyticSystem })
        mirrored.forEach { event ->
            assertEquals("cartScreen_checkoutButton_click", event.eventName)
            assertEquals("cartScreen", event.params["page"])
            assertEquals("productBox", event.params["block"])
            assertEquals("checkoutButton", event.params["element"])
            assertEquals("120.5", event.params["cart_sum"])
        }
        // Firebase gets the card without spaces, AppsFlyer as stored.
        assertEquals("42", mirrored[0].params["userId"])
        assertEquals("12345678", mirrored[0].params["loyalityCardId"])
        assertEquals("42", mirrored[1].params["user_id"])
        assertEquals("1234 5678", mirrored[1].params["loyalty_card_id"])
        // A value the screen did not have reaches Firebase's mirror as "null", AppsFlyer as "".
        assertEquals("null", mirrored[0].params["coupon"])
        assertEquals("", mirrored[1].params["coupon"])
        assertEquals(emptyList<String>(), errors)
    }

    @Test
    fun appMetricaGetsTheActiveTogglesAndTheSessionParameters() {
        analytics.toggles = { listOf(FeatureToggle(7, "a", true), FeatureToggle(8, "b", false), FeatureToggle(9, "c", true)) }

        send(personal = false)

        val parameters = parametersOf(appMetricaLog.single())
        // Of toggles 7, 8 and 9, the disabled 8 is dropped and the enabled ids are joined with
        // semicolons in list order, giving 7;9.
        assertEquals("7;9", parameters["features"])
        assertEquals("42", parameters["user_id"])
        // AppMetrica gets the card without its space even though personal info was not requested.
        assertEquals("12345678", parameters["loyalty_card_id"])
        assertEquals("cartScreen", parameters["page"])
        assertEquals("productBox", parameters["block"])
        assertEquals("product", parameters["inner-block"])
        assertEquals("checkoutButton", parameters["element"])
        assertEquals("click", parameters["event"])
        assertEquals("120.5", parameters["cart_sum"])
        assertEquals("", parameters["coupon"])
    }

    @Test
    fun anEventIsStillSentWhenTheTogglesCannotBeRead() {
        analytics.toggles = { throw IllegalStateException("no toggles") }

        send(personal = false)

        // A toggle read that throws leaves features empty, without blocking the event or counting
        // as an error.
        assertEquals("", parametersOf(appMetricaLog.single())["features"])
        assertEquals(emptyList<String>(), errors)
    }

    @Test
    fun eachSystemThatFailsIsReportedAsANonFatalErrorAndTheScreenGoesOn() {
        // A stored profile that cannot be read breaks the user info every system adds.
        analytics.preferences.sharedPreferences.edit().putString("profile", "not json").commit()

        // The stored profile was overwritten underneath PreferenceManagerImpl, so the next profile
        // read during this send fails to parse.
        send(personal = true)

        // The errors are compared sorted, so the order in which the three systems fail does not
        // matter; each name joins analytics, the system and the event.
        assertEquals(
            listOf("appMetrica", "firebase", "appsFlyer").map { "analytics.$it.cartScreen_checkoutButton_click" }.sorted(),
            errors.sorted()
        )
        assertEquals(emptyList<String>(), appMetricaLog)
        assertEquals(emptyList<AnalyticLoggerEvent>(), mirrored)
    }
}
