package app.cart.ui

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.checkout.DeliveryType
import app.checkout.RegistrationState
import app.interactors.awaitOnMainLooper
import app.interactors.logInBySms
import appcomponent.AppComponent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.AppActivity
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import stubs.backend.BackendStandIn

/** Runs the main looper until [condition] holds (at most 15 s). */
internal fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/**
 * A signed-in user with a delivery address at the stand-in's Tverskaya shop puts [products]
 * (product id to count) in the basket, then [beforeShow] runs and the graph's cart screen is
 * shown in the app's activity.
 */
internal fun showCart(
    graph: AppComponent, backend: BackendStandIn, phone: String, products: Map<Long, Int>,
    beforeShow: () -> Unit = {}
): CartFragment {
    graph.firstMapper.setDeliveryShopService(ShopService.create(ShopService.REGULAR_SERVICE_CODE, "shop-dost-1", "DOST001", "area-1"))
    graph.firstMapper.setAddress(Address(1L, 55.76, 37.61, "Москва", "Тверская", "10", null, null, null, null, null))
    graph.firstMapper.setAddressType(DeliveryType.DELIVERY)
    logInBySms(graph, backend, phone)
    graph.firstMapper.setProfileStatus(RegistrationState.REGISTERED)
    products.forEach { (id, count) -> awaitOnMainLooper { graph.cartRepository.changeItemCount(id, count) } }
    beforeShow()

    val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
    val cart = graph.localStore.dataSource
    activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, cart).commitNow()
    return cart
}

/** The list's rows, laid out on a phone-sized screen. */
internal fun CartFragment.rows(): List<View> {
    val recycler = requireView().findViewById<RecyclerView>(R.id.cartRecyclerView)
    recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    recycler.layout(0, 0, 1080, 1920)
    return (0 until recycler.childCount).map { recycler.getChildAt(it) }
}
