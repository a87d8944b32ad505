/*
 * Fetches the sort list through the app component's profile interactor on the main looper, starts
 * AppActivity and adds a bare Owner fragment to its container. TabIds is then shown as a dialog in
 * the owner's child fragment manager, given the list and the first sort's code as arguments. After
 * the main looper idles, the picker's RecyclerView is measured and laid out by hand so its rows
 * exist as children. The test reads the rows' names, taps the second and checks that the owner
 * recorded that sort and that the dialog is gone.
 */
package app.catalog.sort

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
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * The sort picker shown in AppActivity with its view model from the catalog component lists the
 * stand-in's sorts and hands the one tapped to its owner.
 */
@RunWith(RobolectricTestRunner::class)
class TabIdsTest {

    /**
     * Hosts the picker as its parent fragment and keeps the last selection; selected stays null
     * until onSortSelected runs, and picker is never set here.
     */
    class Owner : Fragment(), TabIds.SortSelectionListener {
        var selected: Pair<String, String>? = null
        var picker: TabIds? = null

        /**
         * An empty FrameLayout gives the fragment a view, so it can be added to the activity and
         * host a child dialog.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context)

        override fun onSortSelected(code: String, name: String) {
            selected = code to name
        }

        override fun onCancel() {}
    }

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun thePickerListsTheStandInsSortsAndReportsTheTappedOne() {
        val sorts = awaitOnMainLooper { graph.profileInteractor.getFilters() }
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val owner = Owner()
        // commitNow attaches the owner at once, so its childFragmentManager can take the dialog
        // right below.
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
        TabIds().apply {
            arguments = bundleOf("SORT_LIST" to ArrayList(sorts), "ARG_SORT_SELECTED" to sorts.first().code)
        }.show(owner.childFragmentManager, "sort")
        // show commits the dialog transaction asynchronously; idling the main looper creates it
        // and inflates its view before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val picker = owner.childFragmentManager.findFragmentByTag("sort") as TabIds

        val list = picker.requireView().findViewById<RecyclerView>(R.id.sortRecyclerView)
        // Rows exist only after layout: a width of exactly 1080 and a height of at most 4000 let
        // every row be bound, so childCount equals the number of sorts checked below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        val shown = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.nameTextView).text.toString() }
        assertEquals(listOf("По популярности", "Сначала дешевые", "Сначала дорогие", "По названию"), shown)

        // Child 1 is the second row, "Сначала дешевые", so the owner should receive price_asc with
        // that name.
        list.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("price_asc" to "Сначала дешевые", owner.selected)
        assertNull(owner.childFragmentManager.findFragmentByTag("sort"))
    }
}
