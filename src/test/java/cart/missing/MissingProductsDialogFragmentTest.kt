package cart.missing

import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.interactors.awaitOnMainLooper
import app.interactors.logInBySms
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
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * A basket whose products ran out at the stand-in: the missing-products dialog, with its view
 * model from the cart component, tells how many of its items are unavailable.
 */
@RunWith(RobolectricTestRunner::class)
class MissingProductsDialogFragmentTest {

    class Owner : Fragment(), MissingProductsDialogFragment.Listener {
        override fun onProceed() {}
        override fun onBack() {}
    }

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun theDialogTellsHowManyItemsRanOut() {
        graph.firstMapper.setDeliveryShopService(ShopService.create(ShopService.REGULAR_SERVICE_CODE, "shop-dost-1", "DOST001", "area-1"))
        logInBySms(graph, standIn.backend, "+79990000012")
        val cart = graph.cartRepository
        awaitOnMainLooper { cart.changeItemCount(1, 2) }
        awaitOnMainLooper { cart.changeItemCount(4, 1) }
        awaitOnMainLooper { cart.changeItemCount(7, 1) }
        standIn.backend.sellOut(1)
        standIn.backend.sellOut(7)
        awaitOnMainLooper { cart.refreshCart() }
        val unavailable = cart.getLastCart()!!.unavailableCarts.size
        assertEquals(2, unavailable)

        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val owner = Owner()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
        val dialog = MissingProductsDialogFragment().apply {
            arguments = Bundle().apply { putInt("ended product count arg", unavailable) }
        }
        dialog.show(owner.childFragmentManager, "missing")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(
            "2 products are not available",
            dialog.requireView().findViewById<TextView>(R.id.notAvailableTextView).text.toString()
        )
    }
}
