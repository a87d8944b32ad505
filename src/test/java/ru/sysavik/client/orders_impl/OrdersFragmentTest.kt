/*
 * Checks ORDERS after an order is placed. Two tests place it through checkout as in the details
 * tests; the push test places it directly through the app graph and then launches the main screen.
 * The list's rows are read once bound, and the push test follows one order across the list, its
 * details sheet, and a notification tap. That test uses the shared helpers pushOrderChange and
 * placeOrder, and keeps the activity controller so the notification's intent can be delivered
 * later.
 */
package ru.sysavik.client.orders_impl

import android.app.NotificationManager
import android.view.View
import android.widget.TextView
import app.repository.signUp
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.orders_impl.ui.order_details.view.OrderDetailsFragment
import app.listeners.laidOut
import ru.sysavik.client.start.fragmentsUnder
import ru.sysavik.client.start.idleUntil
import ru.sysavik.client.start.launchToMainScreen
import ru.sysavik.client.start.passMainScreen
import ui.widget.StacksHolderFragment
import androidx.recyclerview.widget.RecyclerView
import app.cart.ui.shown
import app.cart.ui.tapTab
import app.cart.ui.waitFor
import androidx.core.view.isVisible
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

/**
 * From the start, an order placed from the cart for a delivery slot: ORDERS lists it with its number,
 * status, the chosen slot and its sum with delivery. An order whose replacements wait counts down the
 * time left to approve them.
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
        // The slot pickFirstDeliverySlot chose inside payForOrder gives the expected time range.
        val slot = checkout.viewModel.selectedInterval.value!!

        activity.tapTab(R.id.item_orders)
        val list = activity.shown<OrdersFragment>()!!.requireView().findViewById<RecyclerView>(R.id.ordersRecyclerView)
        waitFor { list.findViewById<TextView>(R.id.orderNumberTextView) != null }

        assertEquals("Order 100001", list.findViewById<TextView>(R.id.orderNumberTextView).text.toString())
        assertEquals("Placed", list.findViewById<TextView>(R.id.orderStatusTextView).text.toString())
        // Only the " HH:MM-HH:MM" tail is pinned. The day text in front of it is not checked here.
        assertTrue(list.findViewById<TextView>(R.id.orderDateTextView).text.endsWith(" %tR-%tR".format(slot.from, slot.to)))
        // 856 is the goods-plus-delivery total for the default cart of three cheeses.
        assertEquals("Sum: 856 \u20bd", list.findViewById<TextView>(R.id.orderSumTextView).text.toString())
    }

    @Test
    fun anOrdersPushRefreshesItsStatusInOrdersAndInItsDetailsAndItsTapOpensItInOrders() {
        // The app's dependency graph comes from the application object, so the user and order can
        // be set up before any screen launches.
        val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent
        graph.signUp(standIn.backend, "79990001133")
        // placeOrder fills the basket and places a pickup order through the graph's services, and
        // returns the order id used for the cancel and the push.
        val orderId = graph.placeOrder("79990001133")
        // The controller is kept so the notification's intent can later be delivered to this same
        // activity.
        val controller = launchToMainScreen()
        val activity = controller.get()
        activity.passMainScreen()
        activity.tapTab(R.id.item_orders)
        val list = activity.shown<OrdersFragment>()!!.requireView().findViewById<RecyclerView>(R.id.ordersRecyclerView)
        // Both views are awaited, since listed() and the row tap need a bound row.
        waitFor { list.findViewById<TextView>(R.id.orderStatusTextView) != null && list.findViewById<TextView>(R.id.orderNumberTextView) != null }
        // The status is read again on every call, so the later wait sees the refreshed text.
        fun listed() = list.findViewById<TextView>(R.id.orderStatusTextView).text.toString()
        assertEquals("Placed, for pickup", listed())
        // The list reads the orders again as it shows: the row is tapped once it has settled.
        idleUntil(2_000) { false }
        // laidOut() returns the list's laid-out rows. The first is the only order this user has.
        list.laidOut().first().performClick()
        val details = activity.shown<OrderDetailsFragment>()!!
        val status = details.requireView().findViewById<TextView>(R.id.statusTextView)
        waitFor { status.text.isNotEmpty() }
        assertEquals("Placed, for pickup", status.text.toString())

        // The shop cancels the order: its push, which links to the order, refreshes both screens.
        standIn.backend.cancelOrder(orderId)
        pushOrderChange(orderId.toString())
        // pushOrderChange returns once the app knows the status. The screens may redraw after
        // that, so both are awaited.
        waitFor { status.text.toString() == "Cancelled" && listed() == "Cancelled" }
        assertEquals("Cancelled", status.text.toString())
        assertEquals("Cancelled", listed())

        // From HOME, a tap on the push opens ORDERS with the order's details.
        details.dismiss()
        activity.tapTab(R.id.item_home)
        // last() takes the newest notification, the one pushOrderChange posted.
        val push = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications.last()
        // The PendingIntent's saved intent is delivered as a new intent, as a tap on the
        // notification would deliver it.
        controller.newIntent(shadowOf(push.contentIntent).savedIntent)
        // The !== check requires a new details fragment, since the dismissed one could still be in
        // the fragment tree.
        waitFor { fragmentsUnder(activity.supportFragmentManager).any { it is OrderDetailsFragment && it !== details && it.view != null } }
        // The last tab holder that still has a view is taken as the current one.
        val tabs = fragmentsUnder(activity.supportFragmentManager).filterIsInstance<StacksHolderFragment>().last { it.view != null }
        assertEquals(R.id.item_orders, tabs.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId)
    }

    @Test
    fun anOrderAwaitingReplacementsCountsDownItsWindow() {
        // The milk line is what leaves this order awaiting replacements.
        val checkout = openCheckout(standIn.backend, "9990001123", listOf("Сыр Российский 200 г" to 3, "Молоко 2,5% 0,9 л" to 2))
        val activity = checkout.requireActivity() as AppActivity
        payForOrder(checkout, standIn.backend)

        activity.tapTab(R.id.item_orders)
        val list = activity.shown<OrdersFragment>()!!.requireView().findViewById<RecyclerView>(R.id.ordersRecyclerView)
        // The safe call keeps the wait false until a row with the countdown view exists.
        waitFor { list.findViewById<TextView>(R.id.orderCountdownTextView)?.isVisible == true }
        // The collector's sixteen minutes from when the replacements were proposed, at the order.
        val left = list.findViewById<TextView>(R.id.orderCountdownTextView).text.toString()
        // With a sixteen-minute window, the regex accepts anything from "Approve in 10:00" to
        // "Approve in 15:59". Passing left as the message shows the actual text on failure.
        assertTrue(left, left.matches(Regex("Approve in 1[0-5]:\\d\\d")))
    }
}
