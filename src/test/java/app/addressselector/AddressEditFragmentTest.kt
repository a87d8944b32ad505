package app.addressselector

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.di11.forgetCachedNavigator
import app.interactors.awaitOnMainLooper
import app.interactors.logInBySms
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.core_ui.view.InputTextLayoutView
import ru.sysavik.client.core_ui.view.LoadingButton
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule
import java.time.Duration

/**
 * The address editor shown in the app's activity, with its view model from the address component:
 * the flat typed in and saved is stored by the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AddressEditFragmentTest {

    /** The owner the editor reports to; it shows the editor for the address it is given. */
    class Owner(private val address: Address) : Fragment(), AddressEditFragment.AddressEditListener {
        private val containerId = View.generateViewId()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context).apply { id = containerId }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            childFragmentManager.beginTransaction()
                .add(containerId, AddressEditFragment.Factory.newInstance(address), "child").commitNow()
        }

        override fun onAddressSelected2(address: Address) {}
        override fun onBackRequested() {}
        override fun onNewAddressRequested() {}
    }

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun savingTheAddressStoresItThroughTheBackend() {
        logInBySms(graph, standIn.backend, "79990005566")
        graph.firstMapper.setDeliveryShopService(ShopService.Regular("1", "shop-1", "area-1"))
        awaitOnMainLooper { graph.basketUseCase.editProfile("Анна", "anna@example.com", "79990005566", "01.01.1990") }
        val addresses = graph.sessionInteractor
        val address = awaitOnMainLooper { addresses.searchAddress("Москва", "Тверская улица", "7", 55.7603, 37.6103) }

        forgetCachedNavigator()
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val owner = Owner(address)
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val editor = owner.childFragmentManager.findFragmentByTag("child") as AddressEditFragment
        editor.requireView().findViewById<InputTextLayoutView>(R.id.flatInputView)
            .findViewById<TextInputEditText>(R.id.valueEditText).setText("15")
        editor.requireView().findViewById<LoadingButton>(R.id.doneButton).performClick()

        val deadline = System.currentTimeMillis() + 10_000
        var flat: String? = null
        while (flat != "15" && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            flat = awaitOnMainLooper { addresses.getAddresses() }.first { it.id == address.id }.apartment
        }
        assertEquals("15", flat)
    }
}
