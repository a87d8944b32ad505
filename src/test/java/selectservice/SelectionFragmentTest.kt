package selectservice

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
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import stories2.StoriesApi
import stubs.backend.BackendStandInRule

/**
 * The service picker, made by the graph's select-service API in the app's activity, offers the
 * formats of the stand-in's shops at an address and stores the one chosen as the current service.
 */
@RunWith(RobolectricTestRunner::class)
class SelectionFragmentTest {

    /** The owner the picker reports to; it shows the picker made from [services]. */
    class Owner : Fragment(), StoriesApi.StoriesListener {
        /**
         * Must be set before the Owner is added, because onViewCreated reads it to build the
         * picker and an unset lateinit would throw there.
         */
        lateinit var services: List<ShopService>
        var closed = false
        private val containerId = View.generateViewId()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context).apply { id = containerId }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // The picker comes from the Application's graph, the same graph whose promo interactor
            // the test reads at the end.
            val api = (requireActivity().application as AppProviderHolder).appComponent.selectServiceFeatureApi
            childFragmentManager.beginTransaction().add(containerId, api.buildStories(services), "child").commitNow()
        }

        override fun onStoriesOpened() {}
        override fun onStoriesClosed() { closed = true }
    }

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun theStandInFormatsAreShownAndTheChosenOneIsStored() {
        val services = awaitOnMainLooper { graph.filterInteractor.getShopsByCoordinates(55.76, 37.61) }
            .shops.map { it.serviceCode }

        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val owner = Owner().apply { this.services = services }
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val list = owner.childFragmentManager.findFragmentByTag("child")!!.requireView().findViewById<RecyclerView>(R.id.recycler)
        // Without a measure and layout the RecyclerView creates no rows, so childCount would stay
        // zero and no titles would be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.serviceTitleTextView).text.toString() }
        // The pharmacy of the stand-in is not a store format of this picker.
        assertEquals(listOf(activity.getString(R.string.address_selector_service_regular_title), activity.getString(R.string.address_selector_service_express_title)), titles)

        // Row 1 is the express format, going by the titles asserted above.
        list.getChildAt(1).performClick()
        // The stored service is checked only after the picker has reported closing through
        // onStoriesClosed.
        awaitOnMainLooper { while (!owner.closed) Thread.sleep(5) }

        assertTrue(graph.promoInteractor.observeShopService().value is ShopService.Express)
    }
}
