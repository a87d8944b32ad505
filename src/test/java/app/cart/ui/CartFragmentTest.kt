package app.cart.ui

import android.view.View
import android.widget.TextView
import app.cart.CartProductItem
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * The cart screen the graph hands to the CART tab, in the app's activity: a signed-in user's
 * basket at the stand-in is listed with its total, and one more piece of a product raises the
 * total by that product's price.
 */
@RunWith(RobolectricTestRunner::class)
class CartFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun theBasketIsShownAndOneMorePieceRaisesTheTotal() {
        val cart = showCart(graph, standIn.backend, "+79990000014", mapOf(4L to 2))

        val total = cart.requireView().findViewById<TextView>(R.id.totalTextView)
        waitFor { total.text.contains("438") }
        assertEquals("Total: 438 \u20bd", total.text.toString())
        val products = cart.cartProductsAdapter.adapterItems.filterIsInstance<CartProductItem>()
        assertEquals(listOf("Сыр Российский 200 г"), products.map { it.model.actualCart.name })

        cart.rows().first { it.findViewById<View>(R.id.cartCounter) != null }
            .findViewById<View>(R.id.plusImageView).performClick()
        waitFor { total.text.contains("657") }
        assertEquals("Total: 657 \u20bd", total.text.toString())
    }
}
