package ru.sysavik.client.orders_impl.ui.order_checkout.view

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.cart.ui.showCart
import app.cart.ui.waitFor
import app.checkout.DeliveryType
import appcomponent.AppComponent
import ru.sysavik.express.android.R
import stubs.backend.BackendStandIn

/**
 * A registered user with three pieces of product 4 in the basket opens checkout from the cart
 * screen in the app's activity (the cart's checkout handler), for delivery or for pickup.
 */
internal fun openCheckout(graph: AppComponent, backend: BackendStandIn, phone: String, pickup: Boolean = false): OrderCheckoutFragment {
    backend.addUser(phone, "Анна", "anna@example.com", "01.01.1990", true)
    val cart = showCart(graph, backend, phone, mapOf(4L to 3)) {
        // Pickup from the same shop, which offers pickup too.
        if (pickup) graph.firstMapper.setPickupShopService(graph.firstMapper.deliveryShopService2)
    }
    val total = cart.requireView().findViewById<TextView>(R.id.totalTextView)
    waitFor { total.text.contains("657") }
    if (pickup) graph.firstMapper.setAddressType(DeliveryType.PICKUP)
    cart.cartViewModel.onCheckoutClick()
    var checkout: OrderCheckoutFragment? = null
    waitFor { checkout = cart.childFragmentManager.fragments.filterIsInstance<OrderCheckoutFragment>().firstOrNull(); checkout?.view != null }
    return checkout!!
}

/** The fragment of type [T] shown by [host] once its view is made. */
internal inline fun <reified T : Fragment> shownBy(host: Fragment): T {
    var shown: T? = null
    waitFor { shown = host.childFragmentManager.fragments.filterIsInstance<T>().firstOrNull(); shown?.view != null }
    return shown!!
}

/** The rows of the list [id] in [screen], laid out on a phone-sized screen, once there are any. */
internal fun rowsOf(screen: Fragment, id: Int): List<View> {
    val recycler = screen.requireView().findViewById<RecyclerView>(id)
    waitFor { (recycler.adapter?.itemCount ?: 0) > 0 }
    recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    recycler.layout(0, 0, 1080, 1920)
    return (0 until recycler.childCount).map { recycler.getChildAt(it) }
}

/** Picks the first delivery slot in the checkout's delivery-time picker. */
internal fun pickFirstDeliverySlot(checkout: OrderCheckoutFragment) {
    val time = checkout.requireView().findViewById<ru.sysavik.client.core_ui.view.SelectView>(R.id.timeSelectView)
    time.performClick()
    val picker = shownBy<app.delivery.DeliveryTimeDialogFragment>(checkout)
    rowsOf(picker, R.id.deliveryTimesRecyclerView).first().performClick()
    picker.requireView().findViewById<android.widget.Button>(R.id.doneButton).performClick()
    waitFor { time.text.isNotEmpty() }
}
