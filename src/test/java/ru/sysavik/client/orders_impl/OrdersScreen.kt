package ru.sysavik.client.orders_impl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.interactors.awaitOnMainLooper
import app.orders.navigation.OrdersNavigator
import appcomponent.AppComponent
import destination.NavigationTarget
import okhttp3.FormBody
import ru.sysavik.client.AppActivity
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.client.orders_impl.ui.orders.view.OrdersFragment
import ru.sysavik.express.android.R
import webview.WebNavigator

/** The tab host the orders screens report to; it keeps the last URL a screen hands on. */
class OrdersOwner : Fragment(), OrdersNavigator.OrdersListener, WebNavigator.UrlListener {
    val containerId = View.generateViewId()
    var url: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
        FrameLayout(inflater.context).apply { id = containerId }

    override fun onChanged(shouldReloadOrders: Boolean) {}
    override fun onConfirm() {}
    override fun onCancel() {}
    override fun onUrlSelected(url: String) { this.url = url }
}

/**
 * The signed-in user puts [products] (product id to quantity) in the basket at the stand-in's
 * DOST001 shop and places the order for pickup, paid by [paymentMethodId]: the order's id.
 */
internal fun AppComponent.placeOrder(phone: String, products: Map<String, String> = mapOf("1" to "10"), paymentMethodId: String = "1"): Int {
    val service = ShopService.REGULAR_SERVICE_CODE
    for ((product, quantity) in products) awaitOnMainLooper {
        cartService.addProductToCart(service, "DOST001", FormBody.Builder().add("id", product).add("quantity", quantity).build())
    }
    val form = FormBody.Builder().add("receiveTypeId", "5").add("paymentMethodId", paymentMethodId).add("phone", phone).build()
    return awaitOnMainLooper { orderService.createOrder(service, "DOST001", form) }.data[0].id
}

/** An [OrdersOwner] added to the activity. */
internal fun AppActivity.addOrdersOwner(): OrdersOwner =
    OrdersOwner().also { supportFragmentManager.beginTransaction().add(R.id.activity_container, it).commitNow() }

/** The graph's orders list, shown in [owner]. */
internal fun AppComponent.showOrders(owner: OrdersOwner): OrdersFragment =
    clock.createOrdersFragment(NavigationTarget.ItemTarget.EmptyItemTarget).also {
        owner.childFragmentManager.beginTransaction().add(owner.containerId, it, "orders").commitNow()
    }
