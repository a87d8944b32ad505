package app.listeners

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.factory3.CardFactory
import app.featureflags.RedesignMainFlag
import destination.NavigationTarget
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
import stubs.backend.BackendStandInRule

/**
 * The home screen that the graph's catalog feature API makes for the HOME tab, shown in the app's
 * activity, lists the stand-in's categories of the selected service.
 */
@RunWith(RobolectricTestRunner::class)
class CatalogFragmentTest {

    /** The tab that hosts the home screen and hears its load and retry calls. */
    class Owner : Fragment(), CardFactory.Listener {
        private val containerId = View.generateViewId()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context).apply { id = containerId }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            val graph = (requireActivity().application as AppProviderHolder).appComponent
            val home = graph.secureStore.createCard(
                NavigationTarget.ShopTarget.DefaultShopTarget(null), graph.reporter.matches(RedesignMainFlag)
            )
            childFragmentManager.beginTransaction().add(containerId, home, "home").commitNow()
        }

        override fun onLoaded() {}
        override fun onRetry() {}
    }

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun theHomeScreenListsTheStandInsCategories() {
        graph.firstMapper.setDeliveryShopService(ShopService.create(ShopService.EXPRESS_SERVICE_CODE, "1", "1", "1"))
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val owner = Owner()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
        val home = owner.childFragmentManager.findFragmentByTag("home") as CatalogFragment

        val list = home.requireView().findViewById<RecyclerView>(R.id.categoryRecyclerView)
        repeat(400) {
            if (list.adapter?.itemCount ?: 0 > 0) return@repeat
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)

        val shown = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.categoryNameTextView).text.toString() }
        assertTrue(shown.toString(), "Молочные продукты" in shown)
        assertEquals(awaitOnMainLooper { graph.basketInteractor.getCachedCategories() }.map { it.name }, shown)
    }
}
