package ru.sysavik.client.address

import address.selector.contract.AddressSelectorComponent.AddressSelectorListener
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import app.di11.forgetCachedNavigator
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pickup.PickupStateFragment
import ru.sysavik.client.AppActivity
import ru.sysavik.client.entity.pickup.PickupState
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import selridex.SelriDexFragment
import stubs.backend.BackendStandInRule

/**
 * The address feature's screens, each shown in the app's activity and taking its view models from
 * the address component built over the Application's graph.
 */
@RunWith(RobolectricTestRunner::class)
class AddressScreensTest {

    /** The owner the out-of-delivery sheet reports to. */
    class Owner : Fragment(), AddressSelectorListener {
        val progress = mutableListOf<Boolean>()
        private val containerId = View.generateViewId()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context).apply { id = containerId }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            childFragmentManager.beginTransaction().add(containerId, SelriDexFragment(), "child").commitNow()
        }

        override fun onSelriDex() {}
        override fun showShopServices(shopServices: List<ShopService>) {}
        override fun onClose() {}
        override fun onStoriesClosed() {}
        override fun updateShopServices(shopServices: List<ShopService>) {}
        override fun setProgressVisible(visible: Boolean) { progress += visible }
    }

    @get:Rule
    val standIn = BackendStandInRule()

    private fun <F : Fragment> show(fragment: F): F {
        forgetCachedNavigator()
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    @Test
    fun pickupStateSheetTellsWhyPickupIsOff() {
        val fragment = PickupStateFragment().apply {
            arguments = bundleOf("ARG_PICKUP_STATE_DATA" to PickupState.OffByCrash())
        }
        val view = show(fragment).requireView()
        assertEquals(fragment.getString(R.string.pick_up_on_pause), view.findViewById<TextView>(R.id.titleTextView).text.toString())
        assertEquals(
            fragment.getString(R.string.pick_up_on_pause_description),
            view.findViewById<TextView>(R.id.descriptionTextView).text.toString()
        )
    }

    @Test
    fun outOfDeliverySheetAsksForAnAddressWhenNoneIsSet() {
        val owner = show(Owner())
        val sheet = owner.childFragmentManager.findFragmentByTag("child") as SelriDexFragment
        val view = sheet.requireView()
        assertEquals(
            sheet.getString(R.string.address_selector_out_of_delivery_which_address),
            view.findViewById<TextView>(R.id.titleTextView).text.toString()
        )
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.pointAddressButton).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.changeAddressButton).visibility)

        view.findViewById<View>(R.id.pointAddressButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false), owner.progress)
        assertNull(owner.childFragmentManager.findFragmentByTag("child"))
    }
}
