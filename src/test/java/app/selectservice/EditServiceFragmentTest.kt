package app.selectservice

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.interactors.awaitOnMainLooper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import stories2.StoriesApi
import stubs.backend.BackendStandInRule

/**
 * The change-service sheet, made by the graph's select-service API in the app's activity, shows
 * the current address with the formats of the stand-in's shops there, and switching format stores
 * the new service and closes the sheet.
 */
@RunWith(RobolectricTestRunner::class)
class EditServiceFragmentTest {

    /** The catalog's place: it opens the sheet and listens to the select-service feature. */
    class Owner : Fragment(), StoriesApi.StoriesListener {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context)

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            val api = (requireActivity().application as AppProviderHolder).appComponent.windowInsets
            api.navigator.showNow(childFragmentManager, "edit_service_tag")
        }

        override fun onStoriesOpened() {}
        override fun onStoriesClosed() {}
    }

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    private fun waitFor(condition: () -> Boolean) = awaitOnMainLooper { while (!condition()) Thread.sleep(5) }

    @Test
    fun theSheetShowsTheAddressAndSwitchesTheService() {
        awaitOnMainLooper {
            graph.sessionInteractor.updateAddress(Address(1, 55.76, 37.61, "Москва", "Тверская", "10", null, "2", "5", "12", null))
        }

        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val owner = Owner()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
        val sheet = owner.childFragmentManager.findFragmentByTag("edit_service_tag") as EditServiceFragment
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.serviceRecyclerView)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }

        assertEquals("Тверская, 10", sheet.requireView().findViewById<TextView>(R.id.streetTextView).text.toString())
        assertTrue(sheet.requireView().findViewById<TextView>(R.id.descriptionTextView).text.contains("2"))
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.serviceTitleTextView).text.toString() }
        assertEquals(
            listOf(R.string.address_selector_service_regular_title, R.string.address_selector_service_express_title, R.string.address_selector_service_pharmacy_title)
                .map(activity::getString),
            titles
        )

        // The cart is empty, so the switch needs no confirmation.
        list.getChildAt(1).performClick()
        waitFor { owner.childFragmentManager.findFragmentByTag("edit_service_tag") == null }

        assertTrue(graph.promoInteractor.observeShopService().value is ShopService.Express)
        assertNull(owner.childFragmentManager.findFragmentByTag("edit_service_tag"))
    }
}
