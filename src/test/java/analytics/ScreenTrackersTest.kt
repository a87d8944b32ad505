/*
 * Drives real screen trackers through the fixture's manager. It checks the AppMetrica event names
 * and parameters they produce, which events are mirrored to Firebase and AppsFlyer, and which
 * marketing-SDK operations run. Operations are read as the part of the SDK's executed list added
 * during a block, so operations from earlier tests do not count. The fixture's express delivery
 * service supplies the point of contact, and clearing it stops category operations.
 */
package analytics

import app.product2.ProductGalveNorData
import cart.CartScreenAnalytics
import cloud.galvenor.mobile_sdk.Galvenor
import cloud.galvenor.mobile_sdk.models.operation.d_2
import cloud.galvenor.mobile_sdk.models.operation.request.l_2
import cloud.galvenor.mobile_sdk.models.operation.request.m_2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import replacements.ReplacementsAnalyticsImpl
import ru.sysavik.client.entity.replacement.ReplacedProduct.ProductState

/**
 * Per-screen trackers: the event each screen action sends and the parameters built from the
 * screen's data.
 */
@RunWith(RobolectricTestRunner::class)
class ScreenTrackersTest {

    /**
     * Rebuilt for every test method, so the AppMetrica log and the mirror list start empty each
     * time.
     */
    private val analytics = AnalyticsFixture()

    @After
    fun tearDown() {
        analytics.close()
    }

    /** The marketing operations run during [block]. */
    private fun operationsDuring(block: () -> Unit): List<Galvenor.Operation> {
        // Only the count is taken here, so the list must only grow for the dropped prefix to leave
        // exactly this block's operations.
        val before = Galvenor.executedOperations.size
        block()
        return Galvenor.executedOperations.drop(before)
    }

    @Test
    fun replacementCurtainsAreNamedAfterTheProductState() {
        val tracker = ReplacementsAnalyticsImpl(analytics.manager, analytics.noFeatures)

        // The last two arguments become price and old price, as the parameter checks below show;
        // the null old price is logged as an empty string.
        tracker.logDeleteLineClick(ProductState.CHANGED_WEIGHT, "p1", "Milk", "90", null)
        tracker.logCurtainVisible(ProductState.NOT_AVAILABLE, "p2", "Bread", null, "50")
        tracker.logCurtainVisible(ProductState.CHANGED_AMOUNT, "p3", "Eggs", "120", "130")
        // Only the weight, out-of-stock and count states are tracked.
        tracker.logCurtainVisible(ProductState.ADDED, "p4", "Tea", "10", "10")
        // With the ADDED call above, this DECLINED call sends nothing, so five calls produce three
        // events.
        tracker.logDeleteLineClick(ProductState.DECLINED, "p5", "Jam", "10", "10")

        assertEquals(
            listOf(
                "replacementsScreen_weightChangeCurtain_deleteLine_click",
                "replacementsScreen_outOfStockCurtain_visible",
                "replacementsScreen_countChangeCurtain_visible"
            ),
            analytics.appMetricaEvents
        )
        val deleteLine = analytics.parametersOf(analytics.appMetricaLog[0])
        assertEquals("replacementsScreen", deleteLine["page"])
        assertEquals("weightChangeCurtain", deleteLine["block"])
        assertEquals("deleteLine", deleteLine["element"])
        assertEquals("click", deleteLine["event"])
        assertEquals("p1", deleteLine["product_id"])
        assertEquals("Milk", deleteLine["product_name"])
        assertEquals("90", deleteLine["price"])
        assertEquals("", deleteLine["old_price"])
        assertEquals("outOfStockCurtain", analytics.parametersOf(analytics.appMetricaLog[1])["block"])
        // Replacement events do not go to Firebase or AppsFlyer.
        assertEquals(0, analytics.mirrored.size)
    }

    @Test
    fun theCartViewGoesToAllThreeSystemsWithTheCartJoined() {
        val tracker = CartScreenAnalytics(analytics.manager, analytics.preferences, analytics.noFeatures)

        // Product ids and counts are passed as lists and come out joined with semicolons, so 12
        // and 34 become 12;34.
        tracker.showOptions("15", "30", "1200", "delivery", listOf("12", "34"), listOf("1", "2.5"))

        assertEquals(listOf("cartScreen_view"), analytics.appMetricaEvents)
        val parameters = analytics.parametersOf(analytics.appMetricaLog.single())
        assertEquals("12;34", parameters["product_id"])
        assertEquals("1;2.5", parameters["value"])
        assertEquals("1200", parameters["cart_sum"])
        assertEquals("delivery", parameters["delivery_type"])
        // Unlike replacement events, the cart view is mirrored to both Firebase and AppsFlyer,
        // carrying the same joined ids.
        assertEquals(listOf("firebase", "appsFlyer"), analytics.mirrored.map { it.analyticSystem })
        analytics.mirrored.forEach { assertEquals("12;34", it.params["product_id"]) }
    }

    @Test
    fun theCartIsSetInTheMarketingSdkForTheCurrentService() {
        val tracker = CartScreenAnalytics(analytics.manager, analytics.preferences, analytics.noFeatures)

        val operations = operationsDuring {
            tracker.setItems(
                arrayListOf(
                    ProductGalveNorData(3.0, 99.9, true, "A-1"),
                    ProductGalveNorData(null, null, null, "B-2")
                )
            )
            // Loading clears the cart in the SDK, so the slice holds a set followed by a clear.
            tracker.showLoading()
        }

        assertEquals(listOf("Mobile.SetCart", "Mobile.ClearCart"), operations.map { it.operationSystemName })
        val set = operations[0].body
        // The point of contact comes from the express delivery service the fixture stores.
        assertEquals("express", set.pointOfContact)
        assertEquals(
            listOf(
                l_2(3.0, m_2(d_2("delivery" to "A-1")), 99.9, true),
                // A product with no count is sent with -1.
                l_2(-1.0, m_2(d_2("delivery" to "B-2")), null, null)
            ),
            set.productList
        )
        assertEquals("express", operations[1].body.pointOfContact)
        assertEquals(null, operations[1].body.productList)
    }

    @Test
    fun aCategoryViewIsAnEventAndAMarketingOperationOnceAServiceIsChosen() {
        val tracker = CategoryScreenAnalytics(analytics.manager)

        // One call produces both the AppMetrica view event and a single marketing operation keyed
        // by the category id.
        val operations = operationsDuring { tracker.trackAddressConfirm("501", "Dairy", true) }

        assertEquals(listOf("categoryScreen_view"), analytics.appMetricaEvents)
        val parameters = analytics.parametersOf(analytics.appMetricaLog.single())
        assertEquals("501", parameters["category_id"])
        assertEquals("Dairy", parameters["category_name"])
        assertEquals("true", parameters["is_collection"])
        assertEquals("view", parameters["event"])
        assertEquals(listOf("Website.ViewCategory"), operations.map { it.operationSystemName })
        assertEquals(d_2("website" to "501"), operations.single().body.productCategory)

        // Clearing the delivery service keeps the AppMetrica event but drops the marketing
        // operation, so two events and no operations follow.
        analytics.preferences.setDeliveryShopService(null)
        val withoutService = operationsDuring { tracker.trackAddressConfirm("502", "Bakery", false) }

        assertEquals(2, analytics.appMetricaEvents.size)
        assertEquals(emptyList<Galvenor.Operation>(), withoutService)
    }
}
