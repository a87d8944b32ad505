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
import app.listeners.laidOut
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
 * long it is kept. An order awaiting replacements sums the lines it lists; tomatoes ordered by weight show it.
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
        // Read after payForOrder, this is the interval pickFirstDeliverySlot chose. The !! fails
        // the test if no slot was ever set.
        val slot = checkout.viewModel.selectedInterval.value!!
        // The sheet the placed order opens is closed first.
        val placed = activity.shown<OrderDetailsFragment>()!!.requireView().findViewById<MaterialToolbar>(R.id.toolbar)
        (0 until placed.childCount).map { placed.getChildAt(it) }.first { it is ImageButton }.performClick()

        activity.tapTab(R.id.item_orders)
        val list = activity.shown<OrdersFragment>()!!.requireView().findViewById<RecyclerView>(R.id.ordersRecyclerView)
        // findViewById on the RecyclerView searches its children, so a non-null result means at
        // least one order row is bound.
        waitFor { list.findViewById<TextView>(R.id.orderNumberTextView) != null }
        (list.findViewById<TextView>(R.id.orderNumberTextView).parent.parent as View).performClick()
        // The details sheet opens from the row tap. Its sums may fill only after the view exists,
        // so shownDetails waits for them.
        val (details, sums) = shownDetails(activity)

        // The expected day goes through the same formatRelativeDay helper with a Russian "dd MMMM"
        // pattern, so the test follows whatever relative wording that helper gives.
        val day = slot.from!!.formatRelativeDay(SimpleDateFormat("dd MMMM", Locale("ru")))
        // %tR formats hours and minutes on a 24-hour clock. A slot from 10:00 to 12:00 would give
        // "Delivery <day>, 10:00-12:00".
        assertEquals("Delivery $day, %tR-%tR".format(slot.from, slot.to), details.findViewById<TextView>(R.id.dateTimeTextView).text.toString())
        // Only the order number and service are pinned. The rest of the text is left open by
        // startsWith.
        assertTrue(details.findViewById<TextView>(R.id.orderDetailsTextView).text.startsWith("Order 100001, Семейный, "))
        // Goods 657 plus delivery 199 gives the total of 856.
        assertEquals(listOf("657 \u20bd", "199 \u20bd", "856 \u20bd"), sums)
    }

    @Test
    fun anOrderAwaitingReplacementsSumsTheLinesItLists() {
        // Two products replace the default single line of three cheeses. The milk is the line this
        // test expects to wait on replacement.
        val checkout = openCheckout(standIn.backend, "9990005568", listOf("Сыр Российский 200 г" to 3, "Молоко 2,5% 0,9 л" to 2))
        val activity = checkout.requireActivity() as AppActivity
        payForOrder(checkout, standIn.backend)
        // The placed order's sheet lists the missing milk as ordered until the replacements are settled, and counts it so.
        val (details, sums) = shownDetails(activity)
        // The milk row still shows the ordered count of 2 while replacements are pending.
        assertTrue(productRows(details).contains("Молоко 2,5% 0,9 л" to "2 pcs"))
        // Goods 815 plus delivery 199 gives 1014, and the orders list below must show the same
        // total.
        assertEquals(listOf("815 \u20bd", "199 \u20bd", "1014 \u20bd"), sums)

        activity.tapTab(R.id.item_orders)
        val list = activity.shown<OrdersFragment>()!!.requireView().findViewById<RecyclerView>(R.id.ordersRecyclerView)
        waitFor { list.findViewById<TextView>(R.id.orderSumTextView) != null }
        assertEquals("Sum: 1014 \u20bd", list.findViewById<TextView>(R.id.orderSumTextView).text.toString())
    }

    @Test
    fun aProductOrderedByWeightShowsItsWeight() {
        // The tomatoes are added with a count of 1, but their row is expected to show a weight
        // instead of pieces.
        val checkout = openCheckout(standIn.backend, "9990005569", listOf("Сыр Российский 200 г" to 3, "Томаты розовые, на вес" to 1))
        val activity = checkout.requireActivity() as AppActivity
        payForOrder(checkout, standIn.backend)

        assertTrue(productRows(shownDetails(activity).first).contains("Томаты розовые, на вес" to "500 \u0433"))
    }

    /** The order details shown, once their goods, delivery and total sums show: the view and those sums. */
    private fun shownDetails(activity: AppActivity): Pair<View, List<String>> {
        // The !! fails the test if no OrderDetailsFragment is shown.
        val details = activity.shown<OrderDetailsFragment>()!!.requireView()
        val sums = listOf(R.id.sumTextView, R.id.deliverySumTextView, R.id.totalSumTextView).map { details.findViewById<TextView>(it) }
        // All three sums must be non-empty before any is read, so no assertion compares a blank
        // text.
        waitFor { sums.all { it.text.isNotEmpty() } }
        return details to sums.map { it.text.toString() }
    }

    /** The details' product rows: name and count. */
    private fun productRows(details: View) = details.findViewById<RecyclerView>(R.id.orderProductsRecyclerView).laidOut()
        .filter { it.findViewById<TextView>(R.id.countTextView) != null }
        .map { it.findViewById<TextView>(R.id.productTextView).text.toString() to it.findViewById<TextView>(R.id.countTextView).text.toString() }

    @Test
    fun aPickupOrderShowsItsSlotStartAndHowLongItIsKept() {
        // launchToPickupPoint starts the app in pickup mode, so checkout offers pickup slots
        // rather than delivery intervals.
        val checkout = openCheckout(standIn.backend, "9990005567", start = ::launchToPickupPoint)
        val activity = checkout.requireActivity() as AppActivity
        payForOrder(checkout, standIn.backend, pickSlot = ::pickFirstPickupSlot)
        // For pickup the chosen slot lives in selectedPickup. selectedInterval is not read here.
        val slot = checkout.viewModel.selectedPickup.value!!

        val details = activity.shown<OrderDetailsFragment>()!!.requireView()
        val kept = details.findViewById<TextView>(R.id.dateTimeDescriptionTextView)
        // The kept-until line is awaited before either text is read.
        waitFor { kept.text.isNotEmpty() }
        assertEquals("Pickup from %tR".format(slot.from), details.findViewById<TextView>(R.id.dateTimeTextView).text.toString())
        // The slot's end time becomes the "kept until" time, formatted the same way as its start
        // on the line above.
        assertEquals("Kept until %tR".format(slot.to), kept.text.toString())
    }
}
