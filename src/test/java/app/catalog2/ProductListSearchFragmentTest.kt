package app.catalog2

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import app.interactors.awaitOnMainLooper
import app.listeners.CatalogFragment
import app.listeners.laidOut
import app.listeners.showHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule
import java.time.Duration

/**
 * The home screen that the graph's catalog feature API makes: a tap on its search bar opens the
 * product search, a typed query lists the stand-in's results, and the query is kept as a recent
 * search.
 */
@RunWith(RobolectricTestRunner::class)
class ProductListSearchFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    /** Runs the main looper, moving its clock on so the query box's debounce can pass. */
    private fun idleUntil(done: () -> Boolean) {
        repeat(600) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    private fun titles(products: RecyclerView) = products.laidOut()
        .map { it.findViewById<TextView>(R.id.titleTextView) }
        .filter { it != null && it.visibility == View.VISIBLE && it.text.isNotEmpty() }
        .map { it.text.toString() }

    @Test
    fun theHomeSearchBarOpensSearchAndAQueryListsTheStandInsResults() {
        graph.firstMapper.setDeliveryShopService(
            ShopService.create(ShopService.EXPRESS_SERVICE_CODE, "shop-exp-1", "EXP001", "area-2")
        )
        val owner = showHome()
        val home = owner.childFragmentManager.findFragmentByTag("home") as CatalogFragment
        home.requireView().findViewById<View>(R.id.searchView).performClick()

        var search: ProductListSearchFragment? = null
        idleUntil {
            search = owner.childFragmentManager.fragments.filterIsInstance<ProductListSearchFragment>().firstOrNull()
            search?.view != null
        }
        val screen = search!!.requireView()
        screen.findViewById<EditText>(R.id.queryEditText).setText("молоко")

        val expected = awaitOnMainLooper { graph.paymentInteractor.getProductPrice("молоко", "", "", 1) }!!.products.map { it.name }
        assertTrue(expected.isNotEmpty())
        val products = screen.findViewById<RecyclerView>(R.id.productsRecyclerView)
        idleUntil { titles(products) == expected }
        assertEquals(View.VISIBLE, products.visibility)
        assertEquals(expected, titles(products))

        // The keyboard closing (the window's insets without the IME) keeps the query as a recent search.
        ViewCompat.dispatchApplyWindowInsets(
            screen, WindowInsetsCompat.Builder().setVisible(WindowInsetsCompat.Type.ime(), false).build()
        )
        idleUntil { awaitOnMainLooper { graph.paymentInteractor.getSearchHistory() }.contains("молоко") }
        assertEquals(listOf("молоко"), awaitOnMainLooper { graph.paymentInteractor.getSearchHistory() })
    }
}
