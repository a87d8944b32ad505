package app.productdetail.ui

import android.view.View
import android.widget.TextView
import app.cart.ui.rows
import app.cart.ui.addFromSearch
import app.cart.ui.openCart
import app.cart.ui.signInFromCart
import app.cart.ui.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * The product card as the cart opens it: a tap on a basket row's picture shows the stand-in
 * product's name and its price with the old one, one more piece on the card's counter reaches the stand-in's basket,
 * and a tap on the picture opens the full-screen gallery.
 */
@RunWith(RobolectricTestRunner::class)
class ProductDetailFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    private fun openCard(): ProductDetailFragment {
        val activity = signInFromCart(standIn.backend, "9990000031")
        activity.addFromSearch("Сыр Российский 200 г", 2)
        val cart = activity.openCart()
        waitFor { cart.rows().any { it.findViewById<View>(R.id.clickView) != null } }
        cart.rows().first { it.findViewById<View>(R.id.clickView) != null }
            .findViewById<View>(R.id.clickView).performClick()
        waitFor { cart.parentFragmentManager.findFragmentByTag("PRODUCT_DETAIL_DIALOG_TAG") != null }
        val card = cart.parentFragmentManager.findFragmentByTag("PRODUCT_DETAIL_DIALOG_TAG") as ProductDetailFragment
        waitFor { card.view?.findViewById<TextView>(R.id.nameTextView)?.text?.isNotEmpty() == true }
        return card
    }

    @Test
    fun theCardShowsTheProductAndPlusAddsOneToTheBasket() {
        val card = openCard()
        val view = card.requireView()
        assertEquals("Сыр Российский 200 г", view.findViewById<TextView>(R.id.nameTextView).text.toString())
        assertEquals("219 \u20bd", view.findViewById<TextView>(R.id.newPriceTextView).text.toString())
        assertEquals("249 \u20bd", view.findViewById<TextView>(R.id.oldPriceTextView).text.toString())

        waitFor { view.findViewById<View>(R.id.counterView).visibility == View.VISIBLE }
        view.findViewById<View>(R.id.plusImageView).performClick()
        waitFor { graph.cartRepository.getCart()?.carts?.firstOrNull()?.quantity == 3 }
        assertEquals(3, graph.cartRepository.getCart()?.carts?.first()?.quantity)
    }

    @Test
    fun aTapOnThePictureOpensTheGallery() {
        val card = openCard()
        card.requireView().findViewById<View>(R.id.photoImageView).performClick()
        waitFor { card.parentFragmentManager.findFragmentByTag("product_full_image_fragment") != null }
        val gallery = card.parentFragmentManager.findFragmentByTag("product_full_image_fragment") as ProductFullImageFragment
        waitFor { gallery.view != null }
        assertNotNull(gallery.requireView().findViewById<View>(R.id.productImage))
    }
}
