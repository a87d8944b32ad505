/*
 * Reaches the product card through the app's own navigation: homeFromStart, a tap on a category
 * card, and then a tap on the first laid-out product. The openCard helper also stores the activity
 * in the lateinit field, so each test has to call it before it uses activity. The basket test
 * first signs up with the graph, then checks the quantities through
 * checkoutInteractor.getLastCart() after each tap. It then switches the bottom navigation to the
 * cart tab and refreshes the cart to check the stored quantity. Each step waits with idleUntil or
 * await for its view or its data before the next tap.
 */
package app.productdetail.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cart.ui.CartFragment
import app.cart.ui.rows
import app.catalog2.ProductListFragment
import app.interactors.awaitOnMainLooper
import app.listeners.homeFromStart
import app.listeners.laidOut
import app.repository.signUp
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.start.await
import ru.sysavik.client.start.idleUntil
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule
import ui.widget.StacksHolderFragment

/**
 * The product card as a user reaches it after the program's start (HOME → a category's product
 * list → a product): its basket button puts the product into the stand-in's basket, the counter's
 * plus adds one more, and the CART tab then lists it; a tap on the card's picture opens the full-screen gallery.
 */
@RunWith(RobolectricTestRunner::class)
class ProductDetailFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    /**
     * This is set only by openCard; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: AppActivity

    /** Opens the card of the dairy list's first product from the start. */
    private fun openCard(): ProductDetailFragment {
        val (activity, home) = homeFromStart()
        this.activity = activity
        val categories = home.requireView().findViewById<RecyclerView>(R.id.categoryRecyclerView)
        // The elvis operator binds tighter than >, so this reads (itemCount ?: 0) > 0, and a
        // missing adapter counts as no items.
        idleUntil { categories.adapter?.itemCount ?: 0 > 0 }
        // laidOut gives the rows on screen, so the category has to be among them; first throws
        // NoSuchElementException if no row has that name.
        categories.laidOut().first { it.findViewById<TextView>(R.id.categoryNameTextView).text == "Молочные продукты" }
            .findViewById<View>(R.id.categoryCatalogCardView).performClick()
        val products = activity.await<ProductListFragment>()!!.requireView().findViewById<RecyclerView>(R.id.productsRecyclerView)
        idleUntil { products.adapter?.itemCount ?: 0 > 0 }
        // Whichever product comes first, the test reads its name from the card and does not expect
        // a particular product.
        products.laidOut().first().performClick()
        val card = activity.await<ProductDetailFragment>()!!
        // The name is bound after the card's data loads, so a non-empty name is the sign that the
        // card is ready.
        idleUntil { card.view?.findViewById<TextView>(R.id.nameTextView)?.text?.isNotEmpty() == true }
        return card
    }

    @Test
    fun theBasketButtonPutsTheProductIntoTheCart() {
        graph.signUp(standIn.backend, "79990001133")
        val card = openCard()
        val name = card.requireView().findViewById<TextView>(R.id.nameTextView).text.toString()
        val basket = card.requireView().findViewById<View>(R.id.basketButton)
        // The button can be visible before it accepts clicks, so the test waits for both.
        idleUntil { basket.visibility == View.VISIBLE && basket.isClickable }
        basket.performClick()
        idleUntil { graph.checkoutInteractor.getLastCart()?.carts?.isNotEmpty() == true }
        // One tap gives one cart line with a quantity of 1.
        assertEquals(listOf(1), graph.checkoutInteractor.getLastCart()?.carts.orEmpty().map { it.quantity })
        // The counter takes the button's place; its plus adds one more.
        val counter = card.requireView().findViewById<View>(R.id.counterView)
        idleUntil { counter.visibility == View.VISIBLE }
        counter.findViewById<View>(R.id.plusImageView).performClick()
        idleUntil { graph.checkoutInteractor.getLastCart()?.carts?.firstOrNull()?.quantity == 2 }
        assertEquals(2, graph.checkoutInteractor.getLastCart()?.carts?.first()?.quantity)

        // dismiss() closes the card, which is a dialog fragment, before the tab is switched.
        card.dismiss()
        // Setting selectedItemId goes through the navigation view's item listener, as a tap on the
        // cart item would.
        activity.await<StacksHolderFragment>()!!.requireView()
            .findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.item_cart
        val cart = activity.await<CartFragment>()!!
        // The tab loads the basket from the stand-in.
        val shown = { cart.rows().mapNotNull { it.findViewById<TextView>(R.id.productNameTextView)?.text?.toString() } }
        idleUntil { shown().isNotEmpty() }
        assertEquals(listOf(name), shown())
        // refreshCart loads the cart again before the quantity is asserted, so the 2 is checked
        // against a fresh load.
        awaitOnMainLooper { graph.checkoutInteractor.refreshCart() }
        assertEquals(listOf(2), graph.checkoutInteractor.getLastCart()?.carts.orEmpty().map { it.quantity })
    }

    @Test
    fun aTapOnThePictureOpensTheGallery() {
        val card = openCard()
        card.requireView().findViewById<View>(R.id.photoImageView).performClick()
        // The fragment can be found before its view exists, so the gallery and its view are
        // awaited one after the other.
        val gallery = activity.await<ProductFullImageFragment>()!!
        idleUntil { gallery.view != null }
        assertNotNull(gallery.requireView().findViewById<View>(R.id.productImage))
    }
}
