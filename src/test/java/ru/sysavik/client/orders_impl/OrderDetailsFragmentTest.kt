package ru.sysavik.client.orders_impl

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cart.ui.shown
import app.cart.ui.tapTab
import app.cart.ui.waitFor
import com.google.android.material.appbar.MaterialToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import app.cart.ui.launchToPickupPoint
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.sysavik.client.AppActivity
import ru.sysavik.client.orders_impl.ui.order_checkout.view.openCheckout
import ru.sysavik.client.orders_impl.ui.order_checkout.view.payForOrder
import ru.sysavik.client.orders_impl.ui.order_checkout.view.pickFirstPickupSlot
import ru.sysavik.client.orders_impl.ui.order_details.view.OrderDetailsFragment
import ru.sysavik.client.orders_impl.ui.orders.view.OrdersFragment
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule
import ui.util.formatRelativeDay
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * From the start, a tap on the order placed from the cart opens its details: its service, the chosen
 * slot, and the goods, delivery and total sums. A pickup order's details show its slot's start and how
 * long it is kept.
 */
@RunWith(RobolectricTestRunner::class)
class OrderDetailsFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @Test
    fun aTapOnTheOrderShowsItsSlotAndSums() {
        val checkout = openCheckout(standIn.backend, "9990005566")
        val activity = checkout.requireActivity() as AppActivity
        payForOrder(checkout, standIn.backend)
        val slot = checkout.viewModel.selectedInterval.value!!
        // The sheet the placed order opens is closed first.
        val placed = activity.shown<OrderDetailsFragment>()!!.requireView().findViewById<MaterialToolbar>(R.id.toolbar)
        (0 until placed.childCount).map { placed.getChildAt(it) }.first { it is ImageButton }.performClick()

        activity.tapTab(R.id.item_orders)
        val list = activity.shown<OrdersFragment>()!!.requireView().findViewById<RecyclerView>(R.id.ordersRecyclerView)
        waitFor { list.findViewById<TextView>(R.id.orderNumberTextView) != null }
        (list.findViewById<TextView>(R.id.orderNumberTextView).parent.parent as View).performClick()
        val details = activity.shown<OrderDetailsFragment>()!!.requireView()
        val sums = listOf(R.id.sumTextView, R.id.deliverySumTextView, R.id.totalSumTextView).map { details.findViewById<TextView>(it) }
        waitFor { sums.all { it.text.isNotEmpty() } }

        val day = slot.from!!.formatRelativeDay(SimpleDateFormat("dd MMMM", Locale("ru")))
        assertEquals("Delivery $day, %tR-%tR".format(slot.from, slot.to), details.findViewById<TextView>(R.id.dateTimeTextView).text.toString())
        assertTrue(details.findViewById<TextView>(R.id.orderDetailsTextView).text.startsWith("Order 100001, Семейный, "))
        assertEquals(listOf("657 \u20bd", "199 \u20bd", "856 \u20bd"), sums.map { it.text.toString() })
    }

    @Test
    fun aPickupOrderShowsItsSlotStartAndHowLongItIsKept() {
        val checkout = openCheckout(standIn.backend, "9990005567", start = ::launchToPickupPoint)
        val activity = checkout.requireActivity() as AppActivity
        payForOrder(checkout, standIn.backend, pickSlot = ::pickFirstPickupSlot)
        val slot = checkout.viewModel.selectedPickup.value!!

        val details = activity.shown<OrderDetailsFragment>()!!.requireView()
        val kept = details.findViewById<TextView>(R.id.dateTimeDescriptionTextView)
        waitFor { kept.text.isNotEmpty() }
        assertEquals("Pickup from %tR".format(slot.from), details.findViewById<TextView>(R.id.dateTimeTextView).text.toString())
        assertEquals("Kept until %tR".format(slot.to), kept.text.toString())
    }
}
