package ru.sysavik.client.orders_impl

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cart.ui.shown
import app.cart.ui.tapTab
import app.cart.ui.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.sysavik.client.AppActivity
import ru.sysavik.client.orders_impl.ui.order_checkout.view.openCheckout
import ru.sysavik.client.orders_impl.ui.order_checkout.view.payForOrder
import ru.sysavik.client.orders_impl.ui.orders.view.OrdersFragment
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule
import ui.util.formatDeliveryRange
import java.util.Calendar

/**
 * From the start, an order placed from the cart for a delivery slot: ORDERS lists it with its number,
 * status, the chosen slot and its sum with delivery.
 */
@RunWith(RobolectricTestRunner::class)
class OrdersFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @Test
    fun theOrderIsListedWithItsSlotAndSum() {
        val checkout = openCheckout(standIn.backend, "9990001122")
        val activity = checkout.requireActivity() as AppActivity
        payForOrder(checkout, standIn.backend)
        val slot = checkout.viewModel.selectedInterval.value!!.from!!.clone() as Calendar

        activity.tapTab(R.id.item_orders)
        val list = activity.shown<OrdersFragment>()!!.requireView().findViewById<RecyclerView>(R.id.ordersRecyclerView)
        waitFor { list.findViewById<TextView>(R.id.orderNumberTextView) != null }

        assertEquals("Order 100001", list.findViewById<TextView>(R.id.orderNumberTextView).text.toString())
        assertEquals("Placed", list.findViewById<TextView>(R.id.orderStatusTextView).text.toString())
        assertEquals(slot.formatDeliveryRange(" "), list.findViewById<TextView>(R.id.orderDateTextView).text.toString())
        assertEquals("Sum: 856", list.findViewById<TextView>(R.id.orderSumTextView).text.toString())
    }
}
