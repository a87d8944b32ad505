package ru.sysavik.client.orders_impl.ui.order_checkout.view

import android.view.View
import android.widget.TextView
import app.cart.ui.CartFragment
import app.cart.ui.launchToPickupPoint
import app.cart.ui.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule
import ru.sysavik.client.network.R as NetworkR

/**
 * From the start, checkout opened from the cart: a paid order closes it and shows the order, and the
 * cart is empty; an order the backend refuses shows the backend's reason. For pickup neither the cart
 * nor checkout tells of delivery: checkout asks for a pickup time.
 */
@RunWith(RobolectricTestRunner::class)
class OrderCheckoutFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @Test
    fun aPlacedOrderClosesCheckoutAndEmptiesTheCart() {
        val checkout = openCheckout(standIn.backend, "9990000031")
        val cart = checkout.requireParentFragment() as CartFragment

        val orderId = payForOrder(checkout, standIn.backend)
        waitFor { cart.childFragmentManager.findFragmentByTag("order_details_dialog_fragment_tag")?.view != null }
        val empty = cart.requireView().findViewById<View>(R.id.emptyCartTextView)
        waitFor { empty.visibility == View.VISIBLE }

        assertNull(checkout.view)
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals("Оформлен", standIn.backend.statusOf(orderId.toInt()))
    }

    @Test
    fun aRefusedOrderShowsTheBackendsReason() {
        val checkout = openCheckout(standIn.backend, "9990000039")
        pickFirstDeliverySlot(checkout)
        // The cheese runs out while the user is in checkout.
        standIn.backend.sellOut(4)
        tapPay(checkout)

        waitFor { checkout.requireView().rootView.findViewById<TextView>(NetworkR.id.snackbar_text) != null }
        assertEquals("Корзина пуста", checkout.requireView().rootView.findViewById<TextView>(NetworkR.id.snackbar_text).text.toString())
    }

    @Test
    fun aPickupCartAndCheckoutAskForNoDelivery() {
        val checkout = openCheckout(standIn.backend, "9990000032", start = ::launchToPickupPoint)
        val cart = checkout.requireParentFragment() as CartFragment
        val time = checkout.requireView().findViewById<View>(R.id.timeSelectView).findViewById<TextView>(R.id.titleTextView)

        assertEquals(View.GONE, cart.requireView().findViewById<View>(R.id.deliveryIntervalTextView).visibility)
        assertEquals("Pickup time", time.text.toString())
        assertEquals(View.GONE, checkout.requireView().findViewById<View>(R.id.contactlessCheckBox).visibility)
    }
}
