package app.productdetail.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cart.ui.waitFor
import app.catalog2.ProductListFragment
import app.interactors.awaitOnMainLooper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.AppActivity
import ru.sysavik.client.catalog_impl.models.SelectedCategory
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * The product list as the home screen opens it for a category: a tap on its first product opens
 * the product card, which shows that product's name.
 */
@RunWith(RobolectricTestRunner::class)
class ProductListToCardTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun aTappedProductOpensItsCard() {
        graph.firstMapper.setDeliveryShopService(ShopService.create(ShopService.EXPRESS_SERVICE_CODE, "1", "1", "1"))
        val dairy = awaitOnMainLooper { graph.basketInteractor.getCachedCategories() }.first { it.code == "dairy" }
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val list = ProductListFragment.newInstance(
            SelectedCategory(
                title = dairy.name, categories = dairy.children,
                selectedCategoryIdForAnalytics = dairy.id, selectedCategoryNameForAnalytics = dairy.name
            ), null, null
        )
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, list).commitNow()

        val recycler = list.requireView().findViewById<RecyclerView>(R.id.productsRecyclerView)
        fun rows(): List<View> {
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            recycler.layout(0, 0, 1080, 1920)
            return (0 until recycler.childCount).map { recycler.getChildAt(it) }
        }
        waitFor { rows().isNotEmpty() }
        val first = rows().first()
        val name = first.findViewById<TextView>(R.id.titleTextView)?.text?.toString()
        first.performClick()

        waitFor { list.parentFragmentManager.findFragmentByTag("product_detail_dialog_tag")?.view?.findViewById<TextView>(R.id.nameTextView)?.text?.isNotEmpty() == true }
        val card = list.parentFragmentManager.findFragmentByTag("product_detail_dialog_tag") as ProductDetailFragment
        val shown = card.requireView().findViewById<TextView>(R.id.nameTextView).text.toString()
        assertEquals(name, shown)
    }
}
