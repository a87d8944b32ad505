/*
 * Places an unpaid order through the checkout with payForOrder, then works with that order on the
 * ORDERS tab of the same AppActivity. The first test follows the repay sheet. The row's pay button
 * opens OrdersRepayFragment under the OrdersFragment's child FragmentManager, and its WebView must
 * have loaded the backend's pay/order page for the order id. A simulated start of the success URL
 * must then close the sheet and make the order PAID, which hides the button. The second test
 * cancels the order on the backend before the tab opens, then checks the row's status text and its
 * hidden button.
 */
package app.orders2

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cart.ui.shown
import app.cart.ui.tapTab
import app.cart.ui.waitFor
import app.interactors.awaitOnMainLooper
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.entity.Order
import ru.sysavik.client.orders_impl.ui.order_checkout.view.openCheckout
import ru.sysavik.client.orders_impl.ui.order_checkout.view.payForOrder
import ru.sysavik.client.orders_impl.ui.orders.view.OrdersFragment
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * From the start, an order placed from the cart and left unpaid: its "Pay" in ORDERS opens the
 * stand-in's payment page, whose return URL with the order id marks the order paid and closes the sheet;
 * the list then shows the order without its "Pay". A cancelled order offers no "Pay".
 */
@RunWith(RobolectricTestRunner::class)
class OrdersRepayFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun payOpensTheStandInPaymentPageWhoseReturnMarksTheOrderPaid() {
        val checkout = openCheckout(standIn.backend, "9990003344")
        val activity = checkout.requireActivity() as AppActivity
        // paid = false leaves the order awaiting payment, which is the state in which the test
        // expects the row's pay button to show.
        val orderId = payForOrder(checkout, standIn.backend, paid = false)

        activity.tapTab(R.id.item_orders)
        val orders = activity.shown<OrdersFragment>()!!
        // findViewById on the list returns the first matching view in its rows, so every check
        // below is made on the first order shown.
        val list = orders.requireView().findViewById<RecyclerView>(R.id.ordersRecyclerView)
        // The row is bound only after the tab has loaded its orders, so the button is polled until
        // it is visible and only then clicked.
        waitFor { list.findViewById<MaterialButton>(R.id.payButton)?.visibility == View.VISIBLE }
        list.findViewById<MaterialButton>(R.id.payButton).performClick()
        // The sheet is added under a tag and its view is created later, so the wait is for a
        // non-null view and not just for the fragment.
        waitFor { orders.childFragmentManager.findFragmentByTag("order_repay_dialog_fragment_tag")?.view != null }
        val repay = orders.childFragmentManager.findFragmentByTag("order_repay_dialog_fragment_tag") as OrdersRepayFragment
        val webView = repay.requireView().findViewById<WebView>(R.id.ordersRepayWebView)
        // For an order id of 42, the page expected is baseUrl() followed by pay/order/42.
        assertEquals("${standIn.backend.baseUrl()}pay/order/$orderId", shadowOf(webView).lastLoadedUrl)

        // The payment page returns to its success URL.
        shadowOf(webView).webViewClient.onPageStarted(webView, "${standIn.backend.baseUrl()}pay/success?orderId=$orderId", null)
        // onPageStarted is called directly on the WebView's own client with the success URL, so
        // the sheet's handling of that URL runs without a page load; the test then waits for the
        // sheet to leave the FragmentManager.
        waitFor { orders.childFragmentManager.findFragmentByTag("order_repay_dialog_fragment_tag") == null }

        assertNull(orders.childFragmentManager.findFragmentByTag("order_repay_dialog_fragment_tag"))
        // orderId is a string and is turned into an Int for the details call; the status is read
        // from the backend through the interactor, not from the list.
        assertEquals(Order.PayStatus.PAID, awaitOnMainLooper { graph.geoInteractor.getOrderDetails(orderId.toInt()) }.paymentStatus)
        // The list changes only after the new status reaches it, so the button is polled until it
        // is GONE.
        waitFor { list.findViewById<MaterialButton>(R.id.payButton)?.visibility == View.GONE }
        assertEquals(View.GONE, list.findViewById<MaterialButton>(R.id.payButton).visibility)
    }

    @Test
    fun aCancelledOrderOffersNoPay() {
        val checkout = openCheckout(standIn.backend, "9990003345")
        val activity = checkout.requireActivity() as AppActivity
        val orderId = payForOrder(checkout, standIn.backend, paid = false)
        // The order is cancelled on the backend before ORDERS opens, so the list loads it as
        // already cancelled.
        standIn.backend.cancelOrder(orderId.toInt())

        activity.tapTab(R.id.item_orders)
        val list = activity.shown<OrdersFragment>()!!.requireView().findViewById<RecyclerView>(R.id.ordersRecyclerView)
        waitFor { list.findViewById<TextView>(R.id.orderStatusTextView)?.text?.toString() == "Cancelled" }
        assertEquals("Cancelled", list.findViewById<TextView>(R.id.orderStatusTextView).text.toString())
        // This is checked after the status text has been seen, so the row is bound when the
        // button's visibility is read.
        assertEquals(View.GONE, list.findViewById<MaterialButton>(R.id.payButton).visibility)
    }
}
