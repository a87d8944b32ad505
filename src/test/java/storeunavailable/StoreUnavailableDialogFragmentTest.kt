package storeunavailable

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.factory3.CardFactory
import app.featureflags.RedesignMainFlag
import destination.NavigationTarget
import org.junit.Assert.assertNotNull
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
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * A deep link into a category the stand-in's shop lacks: the home screen the graph makes for it
 * shows the store-unavailable dialog, and its button closes it.
 */
@RunWith(RobolectricTestRunner::class)
class StoreUnavailableDialogFragmentTest {

    /**
     * Hosts the card in its own child manager and takes the card's listener calls, which this test
     * ignores.
     */
    class Owner : Fragment(), CardFactory.Listener {
        private val containerId = View.generateViewId()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context).apply { id = containerId }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            val graph = (requireActivity().application as AppProviderHolder).appComponent
            // The redesign flag is read from the graph's reporter, so the card is built for
            // whatever state that flag has in the graph.
            val home = graph.catalogFeatureApi.createCard(
                NavigationTarget.ShopTarget.CategoryShopTarget("no-such-category", null, null),
                graph.reporter.matches(RedesignMainFlag)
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
    fun anUnknownCategoryLinkShowsTheDialogAndItsButtonClosesIt() {
        // The express service is stored first, so the card opens against that shop service.
        graph.preferenceManager.setDeliveryShopService(ShopService.create(ShopService.EXPRESS_SERVICE_CODE, "1", "1", "1"))
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val owner = Owner()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()

        var dialog: StoreUnavailableDialogFragment? = null
        // Polls up to 400 times, idling the looper and sleeping 5 ms each round. Once the dialog
        // is found, return@repeat skips the work of every remaining round.
        repeat(400) {
            if (dialog != null) return@repeat
            shadowOf(Looper.getMainLooper()).idle()
            dialog = owner.childFragmentManager.findFragmentByTag("store_is_unavailable_dialog_tag") as StoreUnavailableDialogFragment?
            Thread.sleep(5)
        }
        assertNotNull(dialog)

        // Tapping the button and then idling lets the dialog's dismissal run before the tag is
        // looked up again.
        dialog!!.requireView().findViewById<View>(R.id.gotItButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(owner.childFragmentManager.findFragmentByTag("store_is_unavailable_dialog_tag"))
    }
}
