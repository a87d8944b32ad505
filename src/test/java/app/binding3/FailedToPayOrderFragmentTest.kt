package app.binding3

import android.view.ViewGroup
import android.webkit.WebView
import app.orders2.OrdersRepayFragment
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import ru.sysavik.client.AppActivity
import ru.sysavik.client.orders_impl.pushOrderChange
import ru.sysavik.client.orders_impl.ui.order_checkout.view.openCheckout
import ru.sysavik.client.orders_impl.ui.order_checkout.view.payForOrder
import ru.sysavik.client.start.await
import ru.sysavik.client.start.idleUntil
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * From the start, an order placed from the cart and left unpaid is collected, but its payment hold
 * fails: the push of that change shows the failed-to-pay pop-up, with the order's products after a rotation
 * too, whose Pay opens the order's payment page.
 */
@RunWith(RobolectricTestRunner::class)
class FailedToPayOrderFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @Test
    fun anOrderWhosePaymentHoldFailedShowsItsDialogWhosePayOpensThePaymentPage() {
        val checkout = openCheckout(standIn.backend, "9990001125")
        val activity = checkout.requireActivity() as AppActivity
        val orderId = payForOrder(checkout, standIn.backend, paid = false)
        pushOrderChange(orderId)
        standIn.backend.failPaymentHold(orderId.toInt())
        pushOrderChange(orderId)

        val dialog = activity.await<FailedToPayOrderFragment>()!!
        idleUntil { dialog.view != null }
        // A rotation makes the dialog's view again: it still shows the order's products.
        val products = { fragment: FailedToPayOrderFragment -> fragment.view?.findViewById<ViewGroup>(R.id.productsView)?.childCount ?: 0 }
        idleUntil { products(dialog) > 0 }
        val shown = products(dialog)
        val controller = ReflectionHelpers.getField<ActivityController<AppActivity>>(shadowOf(activity), "controller")
        controller.recreate()
        val again = controller.get().await<FailedToPayOrderFragment>()!!
        idleUntil { products(again) > 0 }
        assertEquals(shown, products(again))

        again.requireView().findViewById<MaterialButton>(R.id.payAgainButton).performClick()
        val repay = controller.get().await<OrdersRepayFragment>()!!
        val web = repay.requireView().findViewById<WebView>(R.id.ordersRepayWebView)
        idleUntil { shadowOf(web).lastLoadedUrl != null }
        assertEquals("${standIn.backend.baseUrl()}pay/order/$orderId", shadowOf(web).lastLoadedUrl)
    }
}
