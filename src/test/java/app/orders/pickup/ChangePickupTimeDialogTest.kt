package app.orders.pickup

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.checkout.PickupInterval
import app.interactors.awaitOnMainLooper
import com.google.android.material.button.MaterialButton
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
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule
import ui.util.formatHourMinute

/**
 * The change-pickup-time dialog, injected by the orders component, offers the shop's nearest
 * stand-in pickup interval and hands it to its owner when accepted.
 */
@RunWith(RobolectricTestRunner::class)
class ChangePickupTimeDialogTest {

    /** The screen that asked for a new pickup time. */
    class Owner : Fragment(), ChangePickupTimeDialog.PickupTimeListener {
        var picked: PickupInterval? = null
        override fun onPickupTimeChangeConfirmed() {}
        override fun updatePickupTime(pickupInterval: PickupInterval?) {
            picked = pickupInterval
        }
    }

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun acceptingTheOfferedIntervalHandsItToTheOwner() {
        graph.firstMapper.setDeliveryShopService(ShopService.Regular("1001", "DOST001", "area-1"))
        val nearest = awaitOnMainLooper { graph.favoriteInteractor.getBanners() }.first()

        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val owner = Owner()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
        val dialog = ChangePickupTimeDialog()
        dialog.showNow(owner.childFragmentManager, "change_pickup_time")
        val deadline = System.currentTimeMillis() + 10_000
        while (dialog.requireView().findViewById<TextView>(R.id.tvDescription).text.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val time = "${nearest.from?.formatHourMinute()} - ${nearest.to.formatHourMinute()}"
        assertEquals("Pick up at $time", dialog.requireView().findViewById<MaterialButton>(R.id.btnAccept).text.toString())
        assertNull(owner.picked)
        dialog.requireView().findViewById<MaterialButton>(R.id.btnAccept).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(nearest, owner.picked)
    }
}
