package app.cart.ui

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_ui.view.OrderingButton
import ru.sysavik.client.orders_impl.ui.order_checkout.view.openCheckout
import ru.sysavik.client.orders_impl.ui.order_checkout.view.payForOrder
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * From the start, a signed-in user fills the cart from the home search: CART shows the total and the
 * sum still missing to the shop's minimum order, its line and its ordering button alike; one more piece
 * on a row raises the total to the ordering button's price. A product ordered once goes into the cart again.
 */
@RunWith(RobolectricTestRunner::class)
class CartFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @Test
    fun theTotalAndTheGapToTheMinimumOrder() {
        val activity = signInFromCart(standIn.backend, "9990000014")
        activity.addFromSearch("Сок яблочный 1 л", 3)
        activity.addFromSearch("Молоко 3,2% 1 л", 1)
        val cart = activity.openCart()

        val total = cart.requireView().findViewById<TextView>(R.id.totalTextView)
        val button = cart.requireView().findViewById<OrderingButton>(R.id.orderingButton)
        val reason = button.findViewById<TextView>(R.id.reasonTextView)
        waitFor { total.text.contains("476") && reason.text.contains("23") }
        assertEquals(OrderingButton.State.DOWNPRICE, button.state)
        assertEquals("Total: 476.90 \u20bd", total.text.toString())
        assertEquals("23.10 \u20bd more to the minimum order", cart.rows().firstNotNullOf { it.findViewById<TextView>(R.id.minPriceTextView) }.text.toString())
        assertEquals("Add 23.10 \u20bd more to order", reason.text.toString())

        cart.rows().first { it.findViewById<TextView>(R.id.productNameTextView)?.text?.toString() == "Сок яблочный 1 л" }
            .findViewById<View>(R.id.plusImageView).performClick()
        waitFor { button.state == OrderingButton.State.DISCOUNTED }
        assertEquals("Total: 605.90 \u20bd", total.text.toString())
        assertEquals("804.90 \u20bd", button.findViewById<TextView>(R.id.defaultCostTextView).text.toString())
    }

    @Test
    fun aProductOrderedOnceGoesIntoTheCartAgain() {
        val checkout = openCheckout(standIn.backend, "9990000015")
        val activity = checkout.requireActivity() as AppActivity
        payForOrder(checkout, standIn.backend)

        activity.addFromSearch("Сыр Российский 200 г", 1)
        val names = activity.openCart().rows().mapNotNull { it.findViewById<TextView>(R.id.productNameTextView)?.text?.toString() }
        assertEquals(listOf("Сыр Российский 200 г"), names)
    }
}
