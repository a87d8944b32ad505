package ru.sysavik.client.orders_impl

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cart.ui.waitFor
import app.repository.signUp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * The orders list made by the graph's orders navigator, in the app's activity, shows the logged-in
 * user's order from the stand-in with its number and status.
 */
@RunWith(RobolectricTestRunner::class)
class OrdersFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun theListShowsTheUsersStandInOrder() {
        graph.signUp(standIn.backend, "79990001122")
        graph.placeOrder("79990001122")

        val owner = Robolectric.buildActivity(AppActivity::class.java).setup().get().addOrdersOwner()
        val orders = graph.showOrders(owner)
        val list = orders.requireView().findViewById<RecyclerView>(R.id.ordersRecyclerView)
        waitFor { list.findViewById<TextView>(R.id.orderNumberTextView) != null }

        assertEquals("Order 100001", list.findViewById<TextView>(R.id.orderNumberTextView).text.toString())
        assertEquals("Placed, for pickup", list.findViewById<TextView>(R.id.orderStatusTextView).text.toString())
    }
}
