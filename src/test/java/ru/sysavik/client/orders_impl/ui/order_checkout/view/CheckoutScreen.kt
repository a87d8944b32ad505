package ru.sysavik.client.orders_impl.ui.order_checkout.view

import android.view.View
import androidx.fragment.app.Fragment
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import app.orders2.OrdersRepayFragment
import app.cart.ui.addFromSearch
import app.cart.ui.launchToTabs
import ru.sysavik.client.AppActivity
import app.cart.ui.openCart
import app.cart.ui.signInFromCart
import app.cart.ui.tapOrderingButton
import app.cart.ui.waitFor
import ru.sysavik.client.core_ui.view.OrderingButton
import ru.sysavik.client.core_ui.view.PayButton
import ru.sysavik.express.android.R
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn

/**
 * From the program's start ([start], delivery unless told): a registered user signs in from CART, puts
 * [products] (name to pieces) into the cart from the home search, and the cart's ordering button opens
 * checkout.
 */
internal fun openCheckout(
    backend: BackendStandIn, phone: String, products: List<Pair<String, Int>> = listOf("Сыр Российский 200 г" to 3),
    start: () -> AppActivity = ::launchToTabs
): OrderCheckoutFragment {
    val activity = signInFromCart(backend, phone, start)
    products.forEach { (name, pieces) -> activity.addFromSearch(name, pieces) }
    val cart = activity.openCart()
    val button = cart.requireView().findViewById<OrderingButton>(R.id.orderingButton)
    waitFor { button.state == OrderingButton.State.DEFAULT || button.state == OrderingButton.State.DISCOUNTED }
    cart.tapOrderingButton()
    return shownBy(cart)
}

/** SberPay is offered: its feature toggle is on (and read by the app), and the bank's app is on the device. */
internal fun allowSberPay(backend: BackendStandIn) {
    backend.setFeatureToggle(app.featureflag.SberPayFlag.name, true)
    val graph = (org.robolectric.RuntimeEnvironment.getApplication() as ru.sysavik.client.core_di.AppProviderHolder).appComponent
    app.interactors.awaitOnMainLooper { graph.addressInteractor.refreshFeatureToggles() }
    shadowOf(org.robolectric.RuntimeEnvironment.getApplication().packageManager).installPackage(android.content.pm.PackageInfo().apply {
        packageName = "ru.sberbankmobile"
        applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = "ru.sberbankmobile"; enabled = true }
    })
}

/** The fragment of type [T] shown by [host] once its view is made. */
internal inline fun <reified T : Fragment> shownBy(host: Fragment): T {
    var shown: T? = null
    waitFor { shown = host.childFragmentManager.fragments.filterIsInstance<T>().firstOrNull(); shown?.view != null }
    return checkNotNull(shown) { "${T::class.simpleName} not shown; ${host.javaClass.simpleName} shows ${host.childFragmentManager.fragments}" }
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
internal fun pickFirstDeliverySlot(checkout: OrderCheckoutFragment) =
    pickFirstSlot<app.delivery.DeliveryTimeDialogFragment>(checkout, R.id.deliveryTimesRecyclerView, R.id.doneButton)

/** Picks the first pickup slot in the checkout's pickup-time picker. */
internal fun pickFirstPickupSlot(checkout: OrderCheckoutFragment) =
    pickFirstSlot<app.pickuptime.PickupTimeFragment>(checkout, R.id.rvPickupTime, R.id.btnGet)

/** Opens the checkout's time picker [P], taps the first row of its list [rows], then its button [done]. */
private inline fun <reified P : Fragment> pickFirstSlot(checkout: OrderCheckoutFragment, rows: Int, done: Int) {
    val time = checkout.requireView().findViewById<ru.sysavik.client.core_ui.view.SelectView>(R.id.timeSelectView)
    time.performClick()
    val picker = shownBy<P>(checkout)
    rowsOf(picker, rows).first().performClick()
    picker.requireView().findViewById<android.widget.Button>(done).performClick()
    waitFor { time.text.isNotEmpty() }
}

/** Checkout's Pay, once the recipient has come from the profile. */
internal fun tapPay(checkout: OrderCheckoutFragment) {
    waitFor { checkout.requireView().findViewById<android.widget.EditText>(R.id.nameEditText).text.isNotEmpty() }
    checkout.requireView().findViewById<PayButton>(R.id.payButton).performClick()
}

/**
 * Checkout's first delivery slot (or the one [pickSlot] picks), then Pay: the order is placed, and its
 * payment page returns paid, or when not [paid] the payment sheet and checkout are closed. The order's id.
 */
internal fun payForOrder(
    checkout: OrderCheckoutFragment, backend: BackendStandIn, paid: Boolean = true,
    pickSlot: (OrderCheckoutFragment) -> Unit = ::pickFirstDeliverySlot
): String {
    pickSlot(checkout)
    tapPay(checkout)
    val repay = shownBy<OrdersRepayFragment>(checkout)
    val web = repay.requireView().findViewById<WebView>(R.id.ordersRepayWebView)
    waitFor { shadowOf(web).lastLoadedUrl != null }
    val orderId = shadowOf(web).lastLoadedUrl.substringAfterLast('/')
    if (paid) {
        shadowOf(web).webViewClient.onPageStarted(web, "${backend.baseUrl()}pay/success?orderId=$orderId", null)
    } else {
        repay.requireDialog().onBackPressed()
        checkout.requireView().findViewById<View>(R.id.checkoutCloseButton).performClick()
    }
    return orderId
}
