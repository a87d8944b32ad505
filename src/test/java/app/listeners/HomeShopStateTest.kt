/*
 * Checks how CatalogFragment presents the delivery shop's state after a start through
 * homeFromStart: hours when the shop is closed, hours across midnight, extra delivery time, the
 * pickup banner and the pickup switcher. Each test changes the backend's hours, toggles or toggle
 * answer before the start, then waits with idleUntil for the view in question to show before
 * reading its text. The last test starts twice, so the second start runs after a first one has
 * already loaded the toggles.
 */
package app.listeners

import android.view.View
import android.widget.TextView
import java.time.LocalTime
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.sysavik.client.start.await
import ru.sysavik.client.start.idleUntil
import ru.sysavik.client.start.launchToMainScreen
import ru.sysavik.client.start.passMainScreen
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * HOME after the program's start (the map's address, the first service) shows its shop's state:
 * outside its hours the status view says it is closed and when it opens, within hours that run
 * across midnight it shows as working there and in the change-service sheet, the shop's additional
 * delivery time shows in the notice, and without the pickup switcher a banner says that pickup is
 * available at the shop, until it is closed; a later start whose toggles fail keeps the switcher.
 */
@RunWith(RobolectricTestRunner::class)
class HomeShopStateTest {

    @get:Rule
    val standIn = BackendStandInRule()

    /**
     * Reads the text of the TextView with the given id inside this view.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun outsideItsHoursHomeSaysTheShopIsClosedAndWhenItOpens() {
        // Picks hours that exclude the current hour. Before noon the shop opens at 13:00; from
        // noon on it has closed at 11:00, so at 15:xx the hours 01:00 to 11:00 are already over.
        val (opening, closing) = if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12) "13:00" to "23:00" else "01:00" to "11:00"
        standIn.backend.setHours("DOST001", opening, closing)
        val (_, home) = homeFromStart()
        val status = home.requireView().findViewById<View>(R.id.statusView)
        idleUntil { status.findViewById<View>(R.id.titleTextView).isShown }

        assertEquals("Shop is closed now", status.text(R.id.titleTextView))
        assertEquals("Opens from $opening to $closing", status.text(R.id.descriptionTextView))
    }

    @Test
    fun withinHoursAcrossMidnightHomeAndTheServiceSheetShowTheShopWorking() {
        val now = LocalTime.now().withSecond(0).withNano(0)
        // Opening an hour ago and closing two hours ago wraps across midnight. At 10:30 the hours
        // are 09:30 to 08:30, which includes now. Zeroing seconds and nanos makes LocalTime print
        // as HH:mm.
        standIn.backend.setHours("DOST001", now.minusHours(1).toString(), now.minusHours(2).toString())
        val (activity, home) = homeFromStart()
        val notice = home.requireView().findViewById<View>(R.id.cteCatalogNotificationView)
        // The wait is for the notice, because the status title's absence would also hold before
        // anything had loaded.
        idleUntil { notice.findViewById<View>(R.id.cteText).isShown }
        assertFalse(home.requireView().findViewById<View>(R.id.statusView).findViewById<View>(R.id.titleTextView).isShown)

        val (_, list) = activity.serviceSheetFromHome(home)
        // The first row of the change-service sheet is expected to be the regular service.
        val regular = list.laidOut().first()
        assertEquals(activity.getString(R.string.address_selector_service_regular_title), regular.text(R.id.serviceTitleTextView))
        assertFalse(regular.findViewById<View>(R.id.serviceStatusView).findViewById<View>(R.id.titleTextView).isShown)
    }

    @Test
    fun homeShowsTheShopsAdditionalDeliveryTime() {
        val (_, home) = homeFromStart()
        val notice = home.requireView().findViewById<View>(R.id.cteCatalogNotificationView)
        idleUntil { notice.findViewById<View>(R.id.cteText).isShown }

        // The extra 15 minutes comes from the backend's default data for the shop.
        assertEquals("Доставка сейчас дольше обычного: +15 мин", notice.text(R.id.cteText))
        assertFalse(home.requireView().findViewById<View>(R.id.statusView).findViewById<View>(R.id.titleTextView).isShown)
    }

    @Test
    fun withoutThePickupSwitcherABannerSaysPickupIsAvailableAtTheShopUntilClosed() {
        // With the pickup marketing toggle off, HOME is expected to show the banner in place of
        // the switcher.
        standIn.backend.setFeatureToggle("is_pickup_marketing_enabled_android", false)
        val (_, home) = homeFromStart()
        val banner = home.requireView().findViewById<View>(R.id.pickupView)
        val content = banner.findViewById<View>(R.id.pickupAvailableContent)
        idleUntil { content.isShown }
        assertEquals("Самовывоз доступен: Москва, Тверская, 10", banner.text(R.id.pickupAvailableContent))

        // Closing the banner hides its content; the wait lets the change apply before the final
        // check.
        banner.findViewById<View>(R.id.closeImageView).performClick()
        idleUntil { !content.isShown }
        assertFalse(content.isShown)
    }

    @Test
    fun aLaterStartWhoseTogglesFailKeepsThePickupSwitcher() {
        val first = launchToMainScreen()
        first.get().passMainScreen()
        val switcher = first.get().await<CatalogFragment>()!!.requireView().findViewById<View>(R.id.switcherSelectorView)
        idleUntil { switcher.isShown }
        // The first activity is torn down fully before the second start, so the later HOME is a
        // new one.
        first.pause().stop().destroy()

        // From here on, the toggle call fails, and the switcher is still expected on the second
        // start.
        standIn.backend.failFeatureToggles()
        val (_, home) = homeFromStart()
        val later = home.requireView().findViewById<View>(R.id.switcherSelectorView)
        idleUntil { later.isShown }
        assertTrue(later.isShown)
    }
}
