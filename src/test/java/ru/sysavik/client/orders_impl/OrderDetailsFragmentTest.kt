package ru.sysavik.client.orders_impl

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cart.ui.waitFor
import app.repository.signUp
import com.google.android.material.appbar.MaterialToolbar
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun aTapOnTheOrderShowsItsDetails() {
        graph.signUp(standIn.backend, "79990005566")
        graph.firstMapper.setDeliveryShopService(ShopService.Regular("1001", "DOST001", "area-1"))
        graph.placeOrder("79990005566")

        val owner = Robolectric.buildActivity(AppActivity::class.java).setup().get().addOrdersOwner()
        val orders = graph.showOrders(owner)
        val list = orders.requireView().findViewById<RecyclerView>(R.id.ordersRecyclerView)
        waitFor { list.findViewById<TextView>(R.id.orderNumberTextView) != null }

        list.findViewById<TextView>(R.id.orderNumberTextView).let { (it.parent.parent as View).performClick() }
        val details = { owner.childFragmentManager.findFragmentByTag("order_details_dialog_fragment_tag") as OrderDetailsFragment? }
        waitFor { details()?.view?.findViewById<TextView>(R.id.productsCountTextView)?.text?.isNotEmpty() == true }

        val view = details()!!.requireView()
        assertEquals("Placed, for pickup", view.findViewById<TextView>(R.id.statusTextView).text.toString())
        assertEquals("Order 100001", view.findViewById<MaterialToolbar>(R.id.toolbar).subtitle.toString())
        assertEquals("1 product", view.findViewById<TextView>(R.id.productsCountTextView).text.toString())
    }
}
