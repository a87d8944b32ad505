package app.catalog.filter2

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import app.catalog.filter3.FilterFragment
import app.catalog2.ProductListFragment
import app.listeners.cellTitles
import app.listeners.homeFromStart
import app.listeners.laidOut
import catalogfilter.CatalogFilterInfoDialog
import catalogfilter2.FilterValueSelectFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_ui.view.LoadingButton
import ru.sysavik.client.start.await
import ru.sysavik.client.start.idleUntil
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * After the program's start, the filter sheet of the product list HOME opens for its dairy
 * category (the stand-in's milk: six products of five brands, 79 to 149 roubles): a checked brand
 * or a price bound narrows the count, "show" narrows the list, and a filter's help icon opens its
 * info dialog; for household goods (seven brands) the brand's "All 7" link lists them all, and
 * several picked there narrow the list to theirs.
 */
@RunWith(RobolectricTestRunner::class)
class FilterManagerFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private lateinit var activity: AppActivity
    private lateinit var list: ProductListFragment

    /** HOME's list of [category] ([count] products) after the start, and its filter sheet opened by the list's Filter button. */
    private fun openSheet(category: String = "Молочные продукты", count: Int = 6): FilterFragment {
        val (activity, home) = homeFromStart()
        this.activity = activity
        val categories = home.requireView().findViewById<RecyclerView>(R.id.categoryRecyclerView)
        idleUntil { categories.adapter?.itemCount ?: 0 > 0 }
        categories.laidOut().first { it.findViewById<TextView>(R.id.categoryNameTextView).text == category }
            .findViewById<View>(R.id.categoryCatalogCardView).performClick()
        list = activity.await<ProductListFragment>()!!
        // A list of four or fewer products offers no filters.
        val filterButton = list.requireView().findViewById<View>(R.id.filterButton)
        idleUntil { filterButton.visibility == View.VISIBLE && list.requireView().findViewById<RecyclerView>(R.id.productsRecyclerView).cellTitles().size == count }
        filterButton.performClick()
        val filters = activity.await<FilterFragment>()!!
        idleUntil { filters.shows(count) }
        return filters
    }

    private fun FilterFragment.showButton() = requireView().findViewById<LoadingButton>(R.id.showProductsButton)

    private fun FilterFragment.shows(count: Int) =
        view != null && showButton().text == resources.getQuantityString(R.plurals.catalog_filter_show_products, count, count)

    private fun FilterFragment.awaitShows(count: Int) {
        idleUntil { shows(count) }
        assertTrue(showButton().text.toString(), shows(count))
    }

    /** The list, once the sheet's Show has narrowed it, shows the products [expected]. */
    private fun assertTheListShows(expected: List<String>) {
        val products = list.requireView().findViewById<RecyclerView>(R.id.productsRecyclerView)
        idleUntil { products.cellTitles() == expected }
        assertEquals(expected, products.cellTitles())
    }

    /** The section of the filter list titled [title]. */
    private fun FilterFragment.section(title: String): View =
        requireView().findViewById<RecyclerView>(R.id.selectRecyclerView).laidOut()
            .first { it.findViewById<TextView?>(R.id.titleCategory)?.text == title || it.findViewById<TextView?>(R.id.rangeTitle)?.text == title }

    @Test
    fun aCheckedBrandNarrowsTheCountAndShowNarrowsTheList() {
        val filters = openSheet()
        filters.section("Бренд").findViewById<RecyclerView>(R.id.productListRecycler).laidOut()
            .first { it.findViewById<TextView>(R.id.nameTextView).text == "Простоквашино" }
            .performClick()
        filters.awaitShows(2)
        filters.showButton().performClick()
        assertTheListShows(listOf("Молоко 3,2% 1 л", "Молоко ультрапастеризованное 3,2% 1 л"))
        assertNull(filters.view)
    }

    @Test
    fun aLowerPriceBoundNarrowsTheCount() {
        val filters = openSheet()
        val from = filters.section("Цена").findViewById<EditText>(R.id.fromValueEditText)
        from.setText("110")
        from.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // The range is sent a second after the last change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        filters.awaitShows(2)
    }

    @Test
    fun theAllLinkOfABrandPicksSeveralValuesAndShowNarrowsTheListToThem() {
        val filters = openSheet("Бытовая химия", 7)
        val all = filters.section("Бренд").findViewById<TextView>(R.id.categoryTotalCount)
        assertEquals("All 7", all.text.toString())
        all.performClick()
        val picker = activity.await<FilterValueSelectFragment>()!!
        assertEquals("Бренд", picker.requireView().findViewById<TextView>(R.id.toolbarTitle).text.toString())

        val values = picker.requireView().findViewById<RecyclerView>(R.id.filtersRecyclerView)
        fun tap(brand: String) = values.laidOut().first { it.findViewById<TextView>(R.id.titleTextView).text == brand }.performClick()
        tap("Persil")
        tap("Vanish")
        shadowOf(Looper.getMainLooper()).idle()
        picker.requireView().findViewById<LoadingButton>(R.id.showProductsButton).performClick()
        filters.awaitShows(2)
        filters.showButton().performClick()
        assertTheListShows(listOf("Гель для стирки 1,3 л", "Пятновыводитель 1 л"))
    }

    @Test
    fun theHelpIconOfAFilterOpensItsInfoDialog() {
        val filters = openSheet()
        val title = filters.section("Бренд").findViewById<TextView>(R.id.titleCategory)
        val time = SystemClock.uptimeMillis()
        val onIcon = title.width - 1f
        title.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, onIcon, 1f, 0))
        title.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, onIcon, 1f, 0))

        val dialog = activity.await<CatalogFilterInfoDialog>()!!
        val view = dialog.requireView()
        assertEquals(filters.getString(R.string.catalog_what_is_product, "Бренд"), view.findViewById<TextView>(R.id.headerTxt).text.toString())
        assertEquals("Компания, которая делает товар", view.findViewById<TextView>(R.id.bodyInfoTxt).text.toString())
        view.findViewById<View>(R.id.submitBtn).performClick()
        idleUntil { dialog.view == null }
        assertNull(dialog.view)
        assertNotNull(filters.view)
    }
}
