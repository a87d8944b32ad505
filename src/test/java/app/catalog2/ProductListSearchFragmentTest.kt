package app.catalog2

import ru.sysavik.client.AppActivity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import app.interactors.awaitOnMainLooper
import app.listeners.homeFromStart
import app.listeners.laidOut
import app.cart.ui.CartFragment
import app.cart.ui.rows
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import ui.widget.StacksHolderFragment
import app.repository.signUp
import app.listeners.cellTitles
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.start.await
import ru.sysavik.client.start.idleUntil
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * After the program's start, a tap on HOME's search bar opens the product search: a typed query
 * lists the stand-in's results and nothing else (no cells wait for a page that doesn't come), a
 * second query lists only its own, and a query is kept as a recent search; a blank query finds
 * nothing; the results follow the cart, also where the CART tab changes it.
 */
@RunWith(RobolectricTestRunner::class)
class ProductListSearchFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    /** After the start, HOME's search bar tapped: the activity and the search screen's view. */
    private fun searchFromHome(): Pair<AppActivity, View> {
        val (activity, home) = homeFromStart()
        home.requireView().findViewById<View>(R.id.searchView).performClick()
        return activity to activity.await<ProductListSearchFragment>()!!.requireView()
    }

    @Test
    fun theHomeSearchBarOpensSearchAndEachQueryListsOnlyItsResults() {
        val (_, screen) = searchFromHome()
        val query = screen.findViewById<EditText>(R.id.queryEditText)
        val products = screen.findViewById<RecyclerView>(R.id.productsRecyclerView)

        for (text in listOf("молоко", "сыр")) {
            query.setText(text)
            val expected = awaitOnMainLooper { graph.paymentInteractor.getProductPrice(text, "", "", 1) }!!.products.map { it.name }
            assertTrue(expected.isNotEmpty())
            idleUntil { products.cellTitles() == expected }
            assertEquals(expected, products.cellTitles())
        }

        // The keyboard closing (the window's insets without the IME) keeps the query as a recent search.
        ViewCompat.dispatchApplyWindowInsets(
            screen, WindowInsetsCompat.Builder().setVisible(WindowInsetsCompat.Type.ime(), false).build()
        )
        idleUntil { awaitOnMainLooper { graph.paymentInteractor.getSearchHistory() }.contains("сыр") }
        assertEquals("сыр", awaitOnMainLooper { graph.paymentInteractor.getSearchHistory() }.first())
    }

    @Test
    fun aBlankQueryOnTheSearchKeyFindsNothing() {
        val (_, screen) = searchFromHome()
        val query = screen.findViewById<EditText>(R.id.queryEditText)
        query.setText("   ")
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH)

        val empty = screen.findViewById<View>(R.id.emptyLayout)
        idleUntil { empty.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.progressLayout).visibility)
    }

    @Test
    fun theSearchResultsFollowTheCartChangedOnTheCartTab() {
        graph.signUp(standIn.backend, "79990001122")
        val (activity, screen) = searchFromHome()
        val products = screen.findViewById<RecyclerView>(R.id.productsRecyclerView)
        screen.findViewById<EditText>(R.id.queryEditText).setText("сыр")
        idleUntil { products.cellTitles().isNotEmpty() && products.cellTitles().none { it.isEmpty() } }
        val shown = { products.laidOut().first().findViewById<TextView>(R.id.countTextView).text.toString() }
        products.laidOut().first().findViewById<View>(R.id.plusImageView).performClick()
        idleUntil { graph.checkoutInteractor.getLastCart()?.carts?.isNotEmpty() == true && shown().isNotEmpty() }
        val one = shown()

        // One more on the CART tab; back on HOME the search shows the new amount.
        val tabs = activity.await<StacksHolderFragment>()!!.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        tabs.selectedItemId = R.id.item_cart
        val cart = activity.await<CartFragment>()!!
        idleUntil { cart.rows().any { it.findViewById<View>(R.id.cartCounter) != null } }
        cart.rows().first { it.findViewById<View>(R.id.cartCounter) != null }.findViewById<View>(R.id.plusImageView).performClick()
        idleUntil { graph.checkoutInteractor.getLastCart()?.carts?.firstOrNull()?.quantity == 2 }
        tabs.selectedItemId = R.id.item_home
        idleUntil { shown() != one }
        assertNotEquals(one, shown())
    }
}
