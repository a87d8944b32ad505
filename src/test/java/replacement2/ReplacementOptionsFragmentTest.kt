/*
 * Opens the checkout against the rule's backend and opens the replacement sheet from its select
 * view, which must list three options in order. It picks the second option and confirms with the
 * choose button. After a delivery slot is picked and pay is tapped, it asks the backend which
 * replacement type the created order carries. waitFor covers each asynchronous step: the select
 * view's text after choosing, and payByLink after paying.
 */
package replacement2

import android.widget.Button
import android.widget.TextView
import app.cart.ui.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.orders_impl.ui.order_checkout.view.tapPay
import ru.sysavik.client.core_ui.view.SelectView
import ru.sysavik.client.orders_impl.ui.order_checkout.view.openCheckout
import ru.sysavik.client.orders_impl.ui.order_checkout.view.pickFirstDeliverySlot
import ru.sysavik.client.orders_impl.ui.order_checkout.view.rowsOf
import ru.sysavik.client.orders_impl.ui.order_checkout.view.shownBy
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * "If an item is missing" on the checkout offers call me, send me replacements and remove the
 * item; the one chosen shows on the checkout and goes to the stand-in with the order.
 */
@RunWith(RobolectricTestRunner::class)
class ReplacementOptionsFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun theChosenOptionGoesWithTheOrder() {
        val checkout = openCheckout(standIn.backend, "9990000034")
        val replacement = checkout.requireView().findViewById<SelectView>(R.id.replacementSelectView)

        replacement.performClick()
        val options = shownBy<ReplacementOptionsFragment>(checkout)
        val rows = rowsOf(options, R.id.replacementOptionsRecyclerView)
        assertEquals(listOf("Call me", "Send me replacements", "Remove the item"),
            rows.map { it.findViewById<TextView>(R.id.titleTextView).text.toString() })
        // Index 1 is "Send me replacements", going by the order asserted just above.
        rows[1].performClick()
        options.requireView().findViewById<Button>(R.id.chooseButton).performClick()
        // The select view fills only after the sheet hands back the choice, so its text is awaited
        // before being compared.
        waitFor { replacement.text.isNotEmpty() }
        assertEquals("Send me replacements", replacement.text)

        pickFirstDeliverySlot(checkout)
        tapPay(checkout)
        // A non-null payByLink marks that the order was created; its orderId, converted with
        // toInt, is the key for the backend lookup.
        waitFor { checkout.viewModel.payByLink.value != null }
        assertEquals("SendToClient", standIn.backend.replacementsTypeOf(checkout.viewModel.payByLink.value!!.orderId.toInt()))
    }
}
