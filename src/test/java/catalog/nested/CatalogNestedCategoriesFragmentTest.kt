package catalog.nested

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.interactors.awaitOnMainLooper
import org.junit.Assert.assertEquals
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
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * The nested-categories screen, shown in AppActivity with the argument the home screen gives it
 * and its view model from the catalog component, lists a stand-in category's subcategories.
 */
@RunWith(RobolectricTestRunner::class)
class CatalogNestedCategoriesFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    /**
     * The application's component, reached through AppProviderHolder, gives the test the
     * preference manager and category repository to drive directly.
     */
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun theScreenListsTheSubcategoriesOfTheCategory() {
        graph.preferenceManager.setDeliveryShopService(ShopService.create(ShopService.EXPRESS_SERVICE_CODE, "1", "1", "1"))
        // awaitOnMainLooper waits for the repository call while the main looper runs. first throws
        // NoSuchElementException when no category has code dairy, so a missing category fails here
        // rather than at the assertion.
        val dairy = awaitOnMainLooper { graph.categoryRepository.getCachedCategories() }.first { it.code == "dairy" }
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val screen = CatalogNestedCategoriesFragment().apply {
            arguments = bundleOf(
                "SELECTED_CATEGORY" to SelectedCategory(
                    title = dairy.name, categories = dairy.children,
                    selectedCategoryIdForAnalytics = dairy.id, selectedCategoryNameForAnalytics = dairy.name
                )
            )
        }
        // commitNow attaches the fragment at once, so requireView below has a view; the idle then
        // runs the tasks the screen posted on the main looper.
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, screen).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val list = screen.requireView().findViewById<RecyclerView>(R.id.categoriesRecyclerView)
        // The list is measured and laid out by hand so that it binds rows: 1080 wide exactly and
        // up to 4000 tall, leaving room for every subcategory row, since only rows inside the
        // laid-out height become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        // childCount counts only bound rows, so a row that was not laid out shows up as a shorter
        // list in the assertion.
        val shown = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.titleTextVIew).text.toString() }
        assertEquals(dairy.children.map { it.name }, shown)
    }
}
