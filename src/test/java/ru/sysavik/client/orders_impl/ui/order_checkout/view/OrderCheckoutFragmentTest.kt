package ru.sysavik.client.orders_impl.ui.order_checkout.view

import android.widget.Button
import app.cart.ui.waitFor
import app.delivery.DeliveryTimeDialogFragment
import app.interactors.awaitOnMainLooper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.core_ui.view.PayButton
import ru.sysavik.client.core_ui.view.SelectView
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * A signed-in user with a basket opens checkout from the cart screen, picks a delivery slot and
 * places the order: the stand-in holds it.
 */
@RunWith(RobolectricTestRunner::class)
class OrderCheckoutFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun theOrderPlacedFromTheCartIsHeldByTheStandIn() {
        val checkout = openCheckout(graph, standIn.backend, "+79990000031")
        val view = checkout.requireView()

        view.findViewById<SelectView>(R.id.timeSelectView).performClick()
        val picker = shownBy<DeliveryTimeDialogFragment>(checkout)
        rowsOf(picker, R.id.deliveryTimesRecyclerView).first().performClick()
        picker.requireView().findViewById<Button>(R.id.doneButton).performClick()
        waitFor { view.findViewById<SelectView>(R.id.timeSelectView).text.isNotEmpty() }

        view.findViewById<PayButton>(R.id.payButton).performClick()
        waitFor { checkout.viewModel.payByLink.value != null }
        val orders = awaitOnMainLooper { graph.geoInteractor.loadOrders(1) }.orders
        assertEquals(listOf(checkout.viewModel.payByLink.value!!.orderId), orders.map { it.id })
        assertEquals(1, orders.single().basketItems.size)
    }
}
