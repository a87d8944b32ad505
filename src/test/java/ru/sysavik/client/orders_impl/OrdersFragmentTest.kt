package ru.sysavik.client.orders_impl

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.interactors.awaitOnMainLooper
import app.repository.signUp
import app.orders.navigation.OrdersNavigator
import destination.NavigationTarget
import okhttp3.FormBody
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
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * The orders list made by the graph's orders navigator, in the app's activity, shows the logged-in
 * user's order from the stand-in with its number and status.
 */
@RunWith(RobolectricTestRunner::class)
class OrdersFragmentTest {

    /** The tab host the list reports to. */
    class Owner : Fragment(), OrdersNavigator.OrdersListener {
        val containerId = View.generateViewId()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context).apply { id = containerId }

        override fun onChanged(shouldReloadOrders: Boolean) {}
        override fun onConfirm() {}
        override fun onCancel() {}
    }

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun theListShowsTheUsersStandInOrder() {
        graph.signUp(standIn.backend, "79990001122")
        val service = ShopService.REGULAR_SERVICE_CODE
        awaitOnMainLooper {
            graph.cartService.addProductToCart(service, "DOST001", FormBody.Builder().add("id", "1").add("quantity", "10").build())
        }
        val form = FormBody.Builder().add("receiveTypeId", "5").add("paymentMethodId", "1").add("phone", "79990001122").build()
        awaitOnMainLooper { graph.orderService.createOrder(service, "DOST001", form) }

        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val owner = Owner()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
        val orders = graph.clock.createOrdersFragment(NavigationTarget.ItemTarget.EmptyItemTarget)
        owner.childFragmentManager.beginTransaction().add(owner.containerId, orders, "orders").commitNow()
        val list = orders.requireView().findViewById<RecyclerView>(R.id.ordersRecyclerView)
        val deadline = System.currentTimeMillis() + 10_000
        while (list.findViewById<TextView>(R.id.orderNumberTextView) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals("Order 100001", list.findViewById<TextView>(R.id.orderNumberTextView).text.toString())
        assertEquals("Placed, for pickup", list.findViewById<TextView>(R.id.orderStatusTextView).text.toString())
    }
}
