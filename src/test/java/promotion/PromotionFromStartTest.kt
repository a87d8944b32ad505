package promotion

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cart.ui.openCart
import app.cart.ui.rows
import app.cart.ui.shown
import app.cart.ui.signInFromCart
import app.cart.ui.tapTab
import app.listeners.cellTitles
import app.listeners.laidOut
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.sysavik.client.AppActivity
import ru.sysavik.client.start.idleUntil
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * From the program's start, PROMO's first promotion: + on one of its products shows the count the
 * cart then lists.
 */
@RunWith(RobolectricTestRunner::class)
class PromotionFromStartTest {

    @get:Rule
    val standIn = BackendStandInRule()

    /** PROMO's first promotion tile, once the tab lists it. */
    private fun AppActivity.firstPromotion(): View {
        tapTab(R.id.item_promo)
        val tiles = shown<PromoFragment>()!!.requireView().findViewById<RecyclerView>(R.id.promoExclusiveRecyclerView)
        idleUntil { tiles.adapter?.itemCount ?: 0 > 0 }
        return tiles.laidOut().first()
    }

    @Test
    fun plusOnAPromotionsProductShowsItsCountAndTheCartListsIt() {
        val activity = signInFromCart(standIn.backend, "9990001155")
        activity.firstPromotion().performClick()
        val products = activity.shown<PromotionWithProductsFragment>()!!.requireView().findViewById<RecyclerView>(R.id.promoProductRecyclerView)
        idleUntil { products.cellTitles().isNotEmpty() }
        val name = products.cellTitles().first()

        val cell = { products.laidOut().first() }
        cell().findViewById<View>(R.id.plusImageView).performClick()
        val count = { cell().findViewById<TextView>(R.id.countTextView).takeIf { it.visibility == View.VISIBLE }?.text?.toString() }
        idleUntil { count() == "1 pcs" }
        assertEquals("1 pcs", count())

        val rows = activity.openCart().rows().mapNotNull { it.findViewById<TextView>(R.id.productNameTextView)?.text?.toString() }
        assertEquals(listOf(name), rows)
    }
}
