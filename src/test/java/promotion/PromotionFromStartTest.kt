/*
 * Drives the app under Robolectric against the backend from BackendStandInRule, reaching PROMO's
 * first promotion tile through firstPromotion in both tests. The first test signs in from the
 * cart, taps + on the promotion's first product and checks the cell's count, then checks that the
 * cart lists exactly that product. The second test stops the backend after the tile is on screen,
 * opens the promotion and taps the error sheet's button. Every read of a list or count follows an
 * idleUntil wait, because loading and rebinding happen asynchronously after each tap.
 */
package promotion

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cart.ui.launchToTabs
import app.cart.ui.openCart
import app.cart.ui.rows
import app.cart.ui.shown
import app.cart.ui.signInFromCart
import app.cart.ui.tapTab
import app.listeners.cellTitles
import app.listeners.laidOut
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.sysavik.client.AppActivity
import ru.sysavik.client.start.fragmentsUnder
import ru.sysavik.client.start.idleUntil
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * From the program's start, PROMO's first promotion: + on one of its products shows the count the
 * cart then lists; with the promotions site down, the "not loaded" sheet's Back closes the promotion.
 */
@RunWith(RobolectricTestRunner::class)
class PromotionFromStartTest {

    /**
     * JUnit makes a new test class instance, and so a new rule, for each test method; stopping the
     * backend in the second test therefore acts only on that test's instance.
     */
    @get:Rule
    val standIn = BackendStandInRule()

    /** PROMO's first promotion tile, once the tab lists it. */
    private fun AppActivity.firstPromotion(): View {
        // Switches to the PROMO tab first, because shown<PromoFragment>() is read with !! and
        // fails if the fragment is not there.
        tapTab(R.id.item_promo)
        val tiles = shown<PromoFragment>()!!.requireView().findViewById<RecyclerView>(R.id.promoExclusiveRecyclerView)
        // A missing adapter counts as zero items, so the wait also covers the list not being set
        // up yet; it ends once at least one tile is bound.
        idleUntil { tiles.adapter?.itemCount ?: 0 > 0 }
        // Takes the first view that laidOut yields, which is the tile both tests open.
        return tiles.laidOut().first()
    }

    @Test
    fun plusOnAPromotionsProductShowsItsCountAndTheCartListsIt() {
        // Signs in through the cart using the rule's backend; every later step acts on the
        // activity this returns.
        val activity = signInFromCart(standIn.backend, "9990001155")
        activity.firstPromotion().performClick()
        val products = activity.shown<PromotionWithProductsFragment>()!!.requireView().findViewById<RecyclerView>(R.id.promoProductRecyclerView)
        // Products load after the promotion screen opens, so the titles are awaited before the
        // first one is kept as the name the cart must list.
        idleUntil { products.cellTitles().isNotEmpty() }
        val name = products.cellTitles().first()

        // Kept as a lambda so that each call finds the first laid-out cell again; the tap can
        // rebind or replace the view, and a fresh lookup still reaches the cell shown now.
        val cell = { products.laidOut().first() }
        cell().findViewById<View>(R.id.plusImageView).performClick()
        // Returns null while the count view is not VISIBLE, so the wait below ends only when the
        // count is shown and reads "1 pcs"; hidden stale text does not count.
        val count = { cell().findViewById<TextView>(R.id.countTextView).takeIf { it.visibility == View.VISIBLE }?.text?.toString() }
        idleUntil { count() == "1 pcs" }
        assertEquals("1 pcs", count())

        // mapNotNull drops rows that have no productNameTextView, so the cart must hold exactly
        // one product row, the one named above.
        val rows = activity.openCart().rows().mapNotNull { it.findViewById<TextView>(R.id.productNameTextView)?.text?.toString() }
        assertEquals(listOf(name), rows)
    }

    @Test
    fun backOnThePromotionNotLoadedSheetClosesThePromotion() {
        val activity = launchToTabs()
        // The tile is fetched while the backend is still up, so PROMO's list loads; stopping the
        // backend afterwards makes only the promotion's own load fail.
        val tile = activity.firstPromotion()
        standIn.backend.stop()
        tile.performClick()
        // Read with !! right after the click, so the test fails at this line if the error fragment
        // is not shown.
        val sheet = activity.shown<PromoErrorFragment>()!!
        assertEquals("Promotion not loaded", sheet.requireView().findViewById<TextView>(R.id.titleTextView).text.toString())

        // Taps the sheet's refreshButtonError button; the test expects this to close both the
        // sheet and its promotion.
        sheet.requireView().findViewById<View>(R.id.refreshButtonError).performClick()
        // The sheet and its promotion go (PROMO's own list, reloading with the site down, may show its own sheet).
        idleUntil { fragmentsUnder(activity.supportFragmentManager).none { it === sheet || it is PromotionWithProductsFragment } }
        // The sheet is compared by identity, so a new error sheet that PROMO's list may open still
        // passes; only this instance and any PromotionWithProductsFragment must be gone.
        assertTrue(fragmentsUnder(activity.supportFragmentManager).none { it === sheet || it is PromotionWithProductsFragment })
        // PROMO must be back in front and resumed, not merely still attached.
        assertTrue(activity.shown<PromoFragment>()!!.isResumed)
    }
}
