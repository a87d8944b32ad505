package app.viewmodel.factory2

import android.os.Looper
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.viewmodel.AssistedFactory
import app.viewmodel.InjectingViewModelFactory
import javax.inject.Provider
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
 * The cancelled-not-paid dialog (J55) in the app's activity, its view model on the Application's graph:
 * "order details" hands the order id to the owner and closes the dialog.
 */
@RunWith(RobolectricTestRunner::class)
class CancelledNotPaidFragmentTest {

    class Owner : Fragment(), CancelledNotPaidFragment.CancelledNotPaidListener {
        val selected = mutableListOf<String>()
        override fun onDescriptionSelected(description: String) { selected += description }
    }

    @get:Rule
    val standIn = BackendStandInRule()

    @Test
    fun orderDetailsHandsTheOrderIdToTheOwnerAndCloses() {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent
        // What MainComponent registers for this view model, on the same graph members.
        val viewModels = mapOf(CancelledNotPaidViewModel::class.java to Provider {
            object : AssistedFactory<CancelledNotPaidViewModel> {
                override fun create(handle: androidx.lifecycle.SavedStateHandle) =
                    CancelledNotPaidViewModel(handle, graph.analyticsTracker, graph.geoInteractor)
            }
        })
        val owner = Owner()
        activity.supportFragmentManager.beginTransaction().add(owner, "owner").commitNow()
        val dialog = CancelledNotPaidFragment().apply {
            arguments = bundleOf("product_pictures" to arrayListOf<String>(), "order_id" to "order-7")
            @Suppress("DEPRECATION") setTargetFragment(owner, 1)
            @Suppress("UNCHECKED_CAST")
            abstractViewModelFactory = InjectingViewModelFactory(viewModels as Map<Class<out androidx.lifecycle.ViewModel>, Provider<AssistedFactory<out androidx.lifecycle.ViewModel>>>)
        }
        dialog.show(activity.supportFragmentManager, "cancelled_not_paid_dialog")
        shadowOf(Looper.getMainLooper()).idle()

        dialog.requireView().findViewById<android.view.View>(R.id.toOrderDetailsButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("order-7"), owner.selected)
        assertNull(activity.supportFragmentManager.findFragmentByTag("cancelled_not_paid_dialog"))
    }
}
