package address.selector

import address.selector.contract.AddressSelectorComponent
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.di11.forgetCachedNavigator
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
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.entity.pickup.PickupAddress
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * The pickup tab in the app's activity, with its view model from the address component, shows
 * the stand-in pickup shop the user has chosen.
 */
@RunWith(RobolectricTestRunner::class)
class PickupAddressFragmentTest {

    /** The owner the tab reports to. */
    class Owner : Fragment(), PickupAddressFragment.OnAddNewAddressListener,
        AddressSelectorComponent.AddressSelectorListener {
        private val containerId = View.generateViewId()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context).apply { id = containerId }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            childFragmentManager.beginTransaction().add(containerId, PickupAddressFragment(), "child").commitNow()
        }

        override fun onAddNewAddressClick() {}
        override fun onSelriDex() {}
        override fun showShopServices(shopServices: List<ShopService>) {}
        override fun onClose() {}
        override fun onStoriesClosed() {}
        override fun updateShopServices(shopServices: List<ShopService>) {}
        override fun setProgressVisible(visible: Boolean) {}
    }

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun theTabShowsTheChosenPickupShop() {
        val pickup = graph.deliveryUseCase
        awaitOnMainLooper { pickup.loadCities() }
        val shop = awaitOnMainLooper { pickup.selectCity(pickup.getCities().first()) }.first()
        awaitOnMainLooper {
            graph.syncInteractor.selectPickupShop(
                PickupAddress.PickupShop(
                    shop.id, shop.xmlId, shop.address, shop.workTime, shop.shopType,
                    shop.coordinates.latitude, shop.coordinates.longitude
                )
            )
        }

        forgetCachedNavigator()
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val owner = Owner()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
        val tab = owner.childFragmentManager.findFragmentByTag("child") as PickupAddressFragment
        val item = tab.requireView().findViewById<View>(R.id.pickUpItemLayout)
        val description = item.findViewById<TextView>(R.id.descriptionTextView)
        val deadline = System.currentTimeMillis() + 10_000
        while (description.text.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals(View.VISIBLE, item.visibility)
        assertEquals(
            "${shop.address}\n${shop.workTime.start}-${shop.workTime.end}",
            item.findViewById<TextView>(R.id.descriptionTextView).text.toString()
        )
        assertEquals(
            tab.getString(R.string.address_selector_edit_shop),
            tab.requireView().findViewById<TextView>(R.id.addressButton).text.toString()
        )
    }
}
