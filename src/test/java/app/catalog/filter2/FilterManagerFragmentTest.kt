package app.catalog.filter2

import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import app.catalog.filter3.FilterFragment
import app.interactors.awaitOnMainLooper
import app.navigation.ScreenRouter
import app.product.FiltersInfo
import catalogfilter.CatalogFilterInfoDialog
import catalogfilter2.FilterValueSelectFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.core_ui.view.LoadingButton
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * The filter sheet of a product list, opened in AppActivity as the product list opens it, with
 * its screens' view models from the catalog component, against the stand-in's milk category
 * (two brands, one product each).
 */
@RunWith(RobolectricTestRunner::class)
class FilterManagerFragmentTest {

    /** The product list's part: it opens the sheet and receives the chosen filters. */
    class Owner : Fragment(), ScreenRouter {
        var applied: FiltersInfo? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context)

        override fun onBack() {}

        override fun openScreen(filters: FiltersInfo) {
            applied = filters
        }
    }

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent
    private lateinit var owner: Owner

    @Before
    fun start() {
        graph.firstMapper.setDeliveryShopService(ShopService.create(ShopService.EXPRESS_SERVICE_CODE, "1", "1", "1"))
    }

    private fun openSheet(): FilterFragment {
        val milk = awaitOnMainLooper { graph.paymentInteractor.searchProducts("milk", emptyList()) }
        val info = FiltersInfo("11", "milk", "Молоко", "Молочные продукты", milk.count, milk.filters)
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        owner = Owner()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
        // As FilterManagerOpener does it.
        val transaction = owner.parentFragmentManager.beginTransaction()
        FilterManagerFragment().apply {
            arguments = bundleOf("FILTER_INFO" to info)
            setTargetFragment(owner, 1)
        }.show(transaction, "filter_manager_fragment_tag")
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = owner.parentFragmentManager.findFragmentByTag("filter_manager_fragment_tag") as FilterManagerFragment
        return sheet.childFragmentManager.findFragmentById(R.id.fragmentContainerView) as FilterFragment
    }

    private fun laidOut(list: RecyclerView): RecyclerView = list.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
    }

    private fun awaitTrue(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(condition())
    }

    private fun FilterFragment.showButton() = requireView().findViewById<LoadingButton>(R.id.showProductsButton)

    private fun FilterFragment.shows(count: Int) =
        showButton().text == resources.getQuantityString(R.plurals.catalog_filter_show_products, count, count)

    /** The brand section of the filter list. */
    private fun FilterFragment.brandSection(): View {
        val list = laidOut(requireView().findViewById(R.id.selectRecyclerView))
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView?>(R.id.titleCategory)?.text == "Бренд" }
    }

    @Test
    fun theProductListOpensTheSheetAndShowsTheProductsOfTheCheckedBrand() {
        // The regular service's dairy section: five products of five brands (a list of four or
        // fewer offers no filters).
        graph.firstMapper.setDeliveryShopService(ShopService.create(ShopService.REGULAR_SERVICE_CODE, "1", "1", "1"))
        val dairy = awaitOnMainLooper { graph.basketInteractor.getCachedCategories() }.first { it.code == "dairy" }
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val list = graph.secureStore.createSection(dairy.name, listOf(dairy), dairy.id, dairy.code)
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, list, "product_list_category_fragment").commitNow()
        val found = list.requireView().findViewById<TextView>(R.id.foundCountTxt)
        // The list has its products and their filters; the count shows once a filter is on.
        awaitTrue { list.viewModel.filtersEnabledLiveData.value == Pair(false, true) }

        val filterButton = list.requireView().findViewById<View>(R.id.filterButton)
        assertEquals(View.VISIBLE, filterButton.visibility)
        filterButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("filter_manager_fragment_tag") as FilterManagerFragment
        val filters = sheet.childFragmentManager.findFragmentById(R.id.fragmentContainerView) as FilterFragment
        laidOut(filters.brandSection().findViewById(R.id.productListRecycler)).getChildAt(0).performClick()
        awaitTrue { filters.shows(1) }
        filters.showButton().performClick()

        awaitTrue { found.text == list.getString(R.string.catalog_founded_count, 1) }
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("filter_manager_fragment_tag"))
    }

    @Test
    fun aCheckedBrandNarrowsTheCountResetWidensItAndShowHandsTheFiltersToTheList() {
        val filters = openSheet()
        assertTrue(filters.shows(2))

        val chips = laidOut(filters.brandSection().findViewById(R.id.productListRecycler))
        assertEquals(2, chips.childCount)
        chips.getChildAt(0).performClick()
        awaitTrue { filters.shows(1) }

        filters.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.itemReset, 0)
        awaitTrue { filters.shows(2) }

        laidOut(filters.brandSection().findViewById(R.id.productListRecycler)).getChildAt(1).performClick()
        awaitTrue { filters.shows(1) }
        filters.showButton().performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val applied = owner.applied!!
        assertEquals(1, applied.productCount)
        assertEquals(1, applied.filters.first { it.code == "brand" }.values.count { it.isChecked })
        assertNull(owner.parentFragmentManager.findFragmentByTag("filter_manager_fragment_tag"))
    }

    @Test
    fun aLowerPriceBoundNarrowsTheCount() {
        val filters = openSheet()
        val list = laidOut(filters.requireView().findViewById(R.id.selectRecyclerView))
        val price = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView?>(R.id.rangeTitle)?.text == "Цена" }
        val from = price.findViewById<EditText>(R.id.fromValueEditText)
        from.setText("80")
        from.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // The range is sent a second after the last change.
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        awaitTrue { filters.shows(1) }
    }

    @Test
    fun theValuePickerOfABrandNarrowsTheListCount() {
        val filters = openSheet()
        filters.brandSection().findViewById<TextView>(R.id.categoryTotalCount).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = filters.parentFragmentManager.findFragmentById(R.id.filterContainer) as FilterValueSelectFragment
        assertEquals("Бренд", picker.requireView().findViewById<TextView>(R.id.toolbarTitle).text.toString())

        val values = laidOut(picker.requireView().findViewById(R.id.filtersRecyclerView))
        assertEquals(2, values.childCount)
        values.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        picker.requireView().findViewById<LoadingButton>(R.id.showProductsButton).performClick()

        awaitTrue { filters.shows(1) }
        awaitTrue { filters.parentFragmentManager.findFragmentById(R.id.filterContainer) == null }
    }

    @Test
    fun theHelpIconOfAFilterOpensItsInfoDialog() {
        val filters = openSheet()
        val title = filters.brandSection().findViewById<TextView>(R.id.titleCategory)
        val time = SystemClock.uptimeMillis()
        val onIcon = title.width - 1f
        title.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, onIcon, 1f, 0))
        title.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, onIcon, 1f, 0))
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = filters.parentFragmentManager.findFragmentByTag("filter_info_dialog_fragment_tag") as CatalogFilterInfoDialog
        val view = dialog.requireView()
        assertEquals(filters.getString(R.string.catalog_what_is_product, "Бренд"), view.findViewById<TextView>(R.id.headerTxt).text.toString())
        assertEquals("Компания, которая делает товар", view.findViewById<TextView>(R.id.bodyInfoTxt).text.toString())
        view.findViewById<View>(R.id.submitBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(filters.parentFragmentManager.findFragmentByTag("filter_info_dialog_fragment_tag"))
        assertNotNull(filters.view)
    }
}
