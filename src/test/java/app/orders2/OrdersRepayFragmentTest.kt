package app.orders2

import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import app.interactors.awaitOnMainLooper
import app.cart.ui.waitFor
import app.repository.signUp
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.entity.Order
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import ru.sysavik.client.orders_impl.addOrdersOwner
import ru.sysavik.client.orders_impl.placeOrder
import ru.sysavik.client.orders_impl.showOrders
import stubs.backend.BackendStandInRule

/**
 * "Pay" on an unpaid online order in the orders list opens the repay page of the stand-in; the
 * page's return URL with the order id marks the order paid and closes the sheet.
 */
@RunWith(RobolectricTestRunner::class)
class OrdersRepayFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun payOpensTheStandInPaymentPageWhoseReturnMarksTheOrderPaid() {
        graph.signUp(standIn.backend, "79990003344")
        // Paid online by card: the order waits for payment by link.
        val orderId = graph.placeOrder("79990003344", paymentMethodId = "2")

        val owner = Robolectric.buildActivity(AppActivity::class.java).setup().get().addOrdersOwner()
        val orders = graph.showOrders(owner)
        val list = orders.requireView().findViewById<RecyclerView>(R.id.ordersRecyclerView)
        waitFor { list.findViewById<MaterialButton>(R.id.payButton)?.visibility == View.VISIBLE }

        list.findViewById<MaterialButton>(R.id.payButton).performClick()
        waitFor { orders.childFragmentManager.findFragmentByTag("order_repay_dialog_fragment_tag")?.view != null }
        val repay = orders.childFragmentManager.findFragmentByTag("order_repay_dialog_fragment_tag") as OrdersRepayFragment
        val webView = repay.requireView().findViewById<WebView>(R.id.ordersRepayWebView)
        assertEquals("${standIn.backend.baseUrl()}pay/order/$orderId", shadowOf(webView).lastLoadedUrl)

        // The payment page returns to its success URL.
        shadowOf(webView).webViewClient.onPageStarted(webView, "${standIn.backend.baseUrl()}pay/success?orderId=$orderId", null)
        waitFor { orders.childFragmentManager.findFragmentByTag("order_repay_dialog_fragment_tag") == null }

        assertNull(orders.childFragmentManager.findFragmentByTag("order_repay_dialog_fragment_tag"))
        graph.firstMapper.setDeliveryShopService(ShopService.Regular("1001", "DOST001", "area-1"))
        assertEquals(Order.PayStatus.PAID, awaitOnMainLooper { graph.geoInteractor.getOrderDetails(orderId) }.paymentStatus)
    }
}
