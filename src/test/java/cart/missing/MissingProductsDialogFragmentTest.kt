package cart.missing

import android.view.View
import android.widget.TextView
import app.cart.ui.addFromSearch
import app.cart.ui.openCart
import app.cart.ui.rows
import app.cart.ui.signInFromCart
import app.cart.ui.tapOrderingButton
import app.cart.ui.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.sysavik.client.orders_impl.ui.order_checkout.view.OrderCheckoutFragment
import ru.sysavik.client.orders_impl.ui.order_checkout.view.payForOrder
import ru.sysavik.client.orders_impl.ui.order_checkout.view.shownBy
import ru.sysavik.client.orders_impl.ui.order_details.view.OrderDetailsFragment
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * From the start, a cart with a product that has run out at the stand-in: ordering tells how many
 * items are unavailable, and going on without them places the order with the others.
 */
@RunWith(RobolectricTestRunner::class)
class MissingProductsDialogFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @Test
    fun goingOnWithoutTheSoldOutProductPlacesTheOrderWithTheOthers() {
        val activity = signInFromCart(standIn.backend, "9990000012")
        activity.addFromSearch("Вода питьевая 1,5 л", 3)
        activity.addFromSearch("Яблоки Гала 1 кг", 2)
        activity.addFromSearch("Сыр Моцарелла 125 г", 1)
        standIn.backend.sellOut(5)
        val cart = activity.openCart()
        // The sold-out cheese is listed apart, with its remove button, and left out of the total.
        val total = cart.requireView().findViewById<TextView>(R.id.totalTextView)
        waitFor { cart.rows().any { it.findViewById<View>(R.id.removeNotAvailableTextView) != null } && total.text.contains("515") }
        assertEquals("Total: 515 \u20bd", total.text.toString())

        cart.tapOrderingButton()
        val dialog = shownBy<MissingProductsDialogFragment>(cart)
        assertEquals("1 product is not available", dialog.requireView().findViewById<TextView>(R.id.notAvailableTextView).text.toString())
        dialog.requireView().findViewById<View>(R.id.nextButton).performClick()

        payForOrder(shownBy<OrderCheckoutFragment>(cart), standIn.backend)
        val details = shownBy<OrderDetailsFragment>(cart)
        val count = details.requireView().findViewById<TextView>(R.id.productsCountTextView)
        waitFor { count.text.isNotEmpty() }
        assertEquals("2 products", count.text.toString())
    }
}
