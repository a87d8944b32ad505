package app.cart.promocode

import android.os.Looper
import android.widget.EditText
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
import ru.sysavik.client.core_ui.view.InputTextLayoutView
import ru.sysavik.client.core_ui.view.LoadingButton
import ru.sysavik.client.entity.cart.CartData
import ru.sysavik.client.entity.cart.PromoCode
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * The promo-code sheet, with its view model from the cart component, applies a code at the
 * stand-in: a good code lowers the basket's total, an unknown one shows the server's error.
 */
@RunWith(RobolectricTestRunner::class)
class PromoCodeDialogFragmentTest {

    class Owner : Fragment(), PromoCodeDialogFragment.PromoCodeListener {
        var cart: CartData? = null
        override fun onPromoCodeAdded(promoCode: PromoCode) {}
        override fun onDoneButtonEnabled() {}
        override fun onCloseRequested() {}
        override fun onCartUpdated(cartData: CartData) { cart = cartData }
    }

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    private fun submit(owner: Owner, code: String): PromoCodeDialogFragment {
        val dialog = PromoCodeDialogFragment()
        dialog.show(owner.childFragmentManager, "promo")
        shadowOf(Looper.getMainLooper()).idle()
        val view = dialog.requireView()
        view.findViewById<InputTextLayoutView>(R.id.promoCodeInputTextLayoutView)
            .findViewById<EditText>(R.id.valueEditText).setText(code)
        view.findViewById<LoadingButton>(R.id.doneButton).performClick()
        return dialog
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun aGoodCodeLowersTheTotalAndABadOneShowsTheError() {
        graph.firstMapper.setDeliveryShopService(ShopService.create(ShopService.REGULAR_SERVICE_CODE, "shop-dost-1", "DOST001", "area-1"))
        logInBySms(graph, standIn.backend, "+79990000013")
        val cart = graph.cartRepository
        awaitOnMainLooper { cart.changeItemCount(4, 2) }
        awaitOnMainLooper { cart.refreshCart() }
        assertEquals(438.0, cart.getLastCart()!!.priceWithDiscount, 0.001)

        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val owner = Owner()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()

        submit(owner, "SALE10")
        waitFor { owner.cart != null }
        assertEquals(394.2, owner.cart!!.priceWithDiscount, 0.001)

        val bad = submit(owner, "NOSUCHCODE")
        val input = bad.requireView().findViewById<InputTextLayoutView>(R.id.promoCodeInputTextLayoutView)
        waitFor { input.isErrorVisible() }
        assertEquals("Промокод не найден", input.getErrorText())
    }
}
