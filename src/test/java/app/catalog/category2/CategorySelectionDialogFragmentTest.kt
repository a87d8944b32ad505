package app.catalog.category2

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.interactors.awaitOnMainLooper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.AppActivity
import ru.sysavik.client.catalog_impl.models.SelectedCategory
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.entity.Category
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * The category picker of a product list, shown in AppActivity with its view model from the
 * catalog component, lists the subcategories of a stand-in category and hands the tapped one to
 * its owner.
 */
@RunWith(RobolectricTestRunner::class)
class CategorySelectionDialogFragmentTest {

    class Owner : Fragment(), CategorySelectionDialogFragment.CategorySelectionListener {
        var selected: Category? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context)

        override fun onCategorySelected(category: Category) {
            selected = category
        }
    }

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun thePickerListsTheSubcategoriesAndReportsTheTappedOne() {
        graph.firstMapper.setDeliveryShopService(ShopService.create(ShopService.EXPRESS_SERVICE_CODE, "1", "1", "1"))
        val dairy = awaitOnMainLooper { graph.basketInteractor.getCachedCategories() }.first { it.code == "dairy" }
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val owner = Owner()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
        CategorySelectionDialogFragment().apply {
            arguments = bundleOf(
                "SELECTED_CATEGORY_MODEL" to SelectedCategory(
                    title = dairy.name, categories = dairy.children,
                    selectedCategoryIdForAnalytics = dairy.id, selectedCategoryNameForAnalytics = dairy.name
                ),
                "ARG_IS_COMPILATIONS" to false
            )
        }.show(owner.childFragmentManager, "categories")
        shadowOf(Looper.getMainLooper()).idle()
        val picker = owner.childFragmentManager.findFragmentByTag("categories") as CategorySelectionDialogFragment

        val list = picker.requireView().findViewById<RecyclerView>(R.id.categoriesRecyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        val shown = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.categoryNameTextVIew).text.toString() }
        assertEquals(dairy.children.map { it.name }, shown)

        list.getChildAt(shown.size - 1).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(dairy.children.last().code, owner.selected?.code)
        assertNull(owner.childFragmentManager.findFragmentByTag("categories"))
    }
}
