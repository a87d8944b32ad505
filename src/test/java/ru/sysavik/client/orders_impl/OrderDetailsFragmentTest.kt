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
import app.orders.navigation.OrdersNavigator
import app.repository.signUp
import com.google.android.material.appbar.MaterialToolbar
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
import ru.sysavik.client.orders_impl.ui.order_details.view.OrderDetailsFragment
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * A tap on an order in the orders list opens its details sheet, which shows the stand-in order's
 * status, address and products.
 */
@RunWith(RobolectricTestRunner::class)
class OrderDetailsFragmentTest {

    /** The tab host the list and the sheet report to. */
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

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aTapOnTheOrderShowsItsDetails() {
        graph.signUp(standIn.backend, "79990005566")
        graph.firstMapper.setDeliveryShopService(ShopService.Regular("1001", "DOST001", "area-1"))
        val service = ShopService.REGULAR_SERVICE_CODE
        awaitOnMainLooper {
            graph.cartService.addProductToCart(service, "DOST001", FormBody.Builder().add("id", "1").add("quantity", "10").build())
        }
        val form = FormBody.Builder().add("receiveTypeId", "5").add("paymentMethodId", "1").add("phone", "79990005566").build()
        awaitOnMainLooper { graph.orderService.createOrder(service, "DOST001", form) }

        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val owner = Owner()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
        val orders = graph.clock.createOrdersFragment(NavigationTarget.ItemTarget.EmptyItemTarget)
        owner.childFragmentManager.beginTransaction().add(owner.containerId, orders, "orders").commitNow()
        val list = orders.requireView().findViewById<RecyclerView>(R.id.ordersRecyclerView)
        idleUntil { list.findViewById<TextView>(R.id.orderNumberTextView) != null }

        list.findViewById<TextView>(R.id.orderNumberTextView).let { (it.parent.parent as View).performClick() }
        val details = { owner.childFragmentManager.findFragmentByTag("order_details_dialog_fragment_tag") as OrderDetailsFragment? }
        idleUntil { details()?.view?.findViewById<TextView>(R.id.productsCountTextView)?.text?.isNotEmpty() == true }

        val view = details()!!.requireView()
        assertEquals("Placed, for pickup", view.findViewById<TextView>(R.id.statusTextView).text.toString())
        assertEquals("Order 100001", view.findViewById<MaterialToolbar>(R.id.toolbar).subtitle.toString())
        assertEquals("1 product", view.findViewById<TextView>(R.id.productsCountTextView).text.toString())
    }
}
