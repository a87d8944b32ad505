package app.listeners

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import app.catalog2.ProductListFragment
import app.interactors.awaitOnMainLooper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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

/**
 * The redesigned home screen that the graph's catalog feature API makes when the redesign is asked
 * for lists the stand-in's categories, and a tapped category opens its product list.
 */
@RunWith(RobolectricTestRunner::class)
class CatalogFragment2Test {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    private fun idleUntil(done: () -> Boolean) {
        repeat(600) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun theRedesignedHomeScreenListsTheCategoriesAndATapOpensTheProductList() {
        graph.firstMapper.setDeliveryShopService(ShopService.create(ShopService.EXPRESS_SERVICE_CODE, "shop-exp-1", "EXP001", "area-2"))
        val owner = showHome(HomeOwner(redesigned = true))
        val home = owner.childFragmentManager.findFragmentByTag("home") as CatalogFragment2

        val list = home.requireView().findViewById<RecyclerView>(R.id.categoryRecyclerView)
        idleUntil { list.adapter?.itemCount ?: 0 > 0 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        val cells = (0 until list.childCount).map { list.getChildAt(it) }
        val shown = cells.map { it.findViewById<TextView>(R.id.categoryNameTextView).text.toString() }
        assertEquals(awaitOnMainLooper { graph.basketInteractor.getCachedCategories() }.map { it.name }, shown)

        cells.first { it.findViewById<TextView>(R.id.categoryNameTextView).text == "Молочные продукты" }
            .findViewById<View>(R.id.categoryCatalogCardView).performClick()
        var productList: ProductListFragment? = null
        idleUntil {
            productList = owner.childFragmentManager.findFragmentByTag("product_list_category_fragment") as? ProductListFragment
            productList?.view != null
        }
        assertNotNull(productList?.view)
        val toolbar = productList!!.requireView().findViewById<MaterialToolbar>(R.id.toolbar)
        idleUntil { toolbar.title == "Молочные продукты" }
        assertEquals("Молочные продукты", toolbar.title)
    }
}
