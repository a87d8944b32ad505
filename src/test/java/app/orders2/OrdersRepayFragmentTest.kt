package app.orders2

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.interactors.awaitOnMainLooper
import app.orders.navigation.OrdersNavigator
import app.repository.signUp
import com.google.android.material.button.MaterialButton
import destination.NavigationTarget
import okhttp3.FormBody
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
import stubs.backend.BackendStandInRule

/**
 * "Pay" on an unpaid online order in the orders list opens the repay page of the stand-in; the
 * page's return URL with the order id marks the order paid and closes the sheet.
 */
@RunWith(RobolectricTestRunner::class)
class OrdersRepayFragmentTest {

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

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun payOpensTheStandInPaymentPageWhoseReturnMarksTheOrderPaid() {
        graph.signUp(standIn.backend, "79990003344")
        val service = ShopService.REGULAR_SERVICE_CODE
        awaitOnMainLooper {
            graph.cartService.addProductToCart(service, "DOST001", FormBody.Builder().add("id", "1").add("quantity", "10").build())
        }
        // Paid online by card: the order waits for payment by link.
        val form = FormBody.Builder().add("receiveTypeId", "5").add("paymentMethodId", "2").add("phone", "79990003344").build()
        val orderId = awaitOnMainLooper { graph.orderService.createOrder(service, "DOST001", form) }.data[0].id

        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val owner = Owner()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
        val orders = graph.clock.createOrdersFragment(NavigationTarget.ItemTarget.EmptyItemTarget)
        owner.childFragmentManager.beginTransaction().add(owner.containerId, orders, "orders").commitNow()
        val list = orders.requireView().findViewById<RecyclerView>(R.id.ordersRecyclerView)
        idleUntil { list.findViewById<MaterialButton>(R.id.payButton)?.visibility == View.VISIBLE }

        list.findViewById<MaterialButton>(R.id.payButton).performClick()
        idleUntil { orders.childFragmentManager.findFragmentByTag("order_repay_dialog_fragment_tag")?.view != null }
        val repay = orders.childFragmentManager.findFragmentByTag("order_repay_dialog_fragment_tag") as OrdersRepayFragment
        val webView = repay.requireView().findViewById<WebView>(R.id.ordersRepayWebView)
        assertEquals("${standIn.backend.baseUrl()}pay/order/$orderId", shadowOf(webView).lastLoadedUrl)

        // The payment page returns to its success URL.
        shadowOf(webView).webViewClient.onPageStarted(webView, "${standIn.backend.baseUrl()}pay/success?orderId=$orderId", null)
        idleUntil { orders.childFragmentManager.findFragmentByTag("order_repay_dialog_fragment_tag") == null }

        assertNull(orders.childFragmentManager.findFragmentByTag("order_repay_dialog_fragment_tag"))
        graph.firstMapper.setDeliveryShopService(ShopService.Regular("1001", "DOST001", "area-1"))
        assertEquals(Order.PayStatus.PAID, awaitOnMainLooper { graph.geoInteractor.getOrderDetails(orderId) }.paymentStatus)
    }
}
