package app.viewmodel.factory2

import android.view.View
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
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
 * order's details, dated with the cancellation.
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
        // Taken right after cancelOrder and formatted to the minute below, so it stands for the
        // cancellation time the details screen shows.
        val cancelled = Date()
        // This second push reports the change after the cancellation; the first one only followed
        // the placing.
        pushOrderChange(orderId)

        val dialog = activity.await<CancelledNotPaidFragment>()!!
        idleUntil { dialog.view != null }
        dialog.requireView().findViewById<View>(R.id.toOrderDetailsButton).performClick()
        val details = activity.await<OrderDetailsFragment>()!!
        assertEquals(orderId, details.requireArguments().getString("order_id"))
        val date = details.requireView().findViewById<TextView>(R.id.dateTimeTextView)
        // The date is filled in after the screen shows, so the text is awaited before it is
        // compared.
        idleUntil { date.text.isNotEmpty() }
        // Russian day, long month and time: a cancellation at 14:05 on 3 March formats as "3 марта
        // в 14:05".
        assertEquals(SimpleDateFormat("d MMMM в HH:mm", Locale("ru")).format(cancelled), date.text.toString())
    }
}
