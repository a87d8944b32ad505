package app.viewmodel.factory2

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.sysavik.client.AppActivity
import ru.sysavik.client.orders_impl.pushOrderChange
import ru.sysavik.client.orders_impl.ui.order_checkout.view.openCheckout
import ru.sysavik.client.orders_impl.ui.order_checkout.view.payForOrder
import ru.sysavik.client.orders_impl.ui.order_details.view.OrderDetailsFragment
import ru.sysavik.client.start.await
import ru.sysavik.client.start.idleUntil
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * From the start, an order placed from the cart and left unpaid fails its payment hold and the shop
 * cancels it: the push of that change shows the cancelled-not-paid pop-up, whose button opens the
 * order's details.
 */
@RunWith(RobolectricTestRunner::class)
class CancelledNotPaidFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @Test
    fun anUnpaidOrderCancelledAfterItsHoldFailedShowsItsDialogWhichOpensTheDetails() {
        val checkout = openCheckout(standIn.backend, "9990001126")
        val activity = checkout.requireActivity() as AppActivity
        val orderId = payForOrder(checkout, standIn.backend, paid = false)
        pushOrderChange(orderId)
        standIn.backend.failPaymentHold(orderId.toInt())
        standIn.backend.cancelOrder(orderId.toInt())
        pushOrderChange(orderId)

        val dialog = activity.await<CancelledNotPaidFragment>()!!
        idleUntil { dialog.view != null }
        dialog.requireView().findViewById<View>(R.id.toOrderDetailsButton).performClick()
        assertEquals(orderId, activity.await<OrderDetailsFragment>()!!.requireArguments().getString("order_id"))
    }
}
