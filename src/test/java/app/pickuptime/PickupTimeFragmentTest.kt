package app.pickuptime

import android.widget.Button
import android.widget.TextView
import app.cart.ui.waitFor
import app.interactors.awaitOnMainLooper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.orders_impl.ui.order_checkout.view.tapPay
import ru.sysavik.client.core_ui.view.SelectView
import app.checkout.DeliveryType
import app.checkout.RegistrationState
import app.interactors.logInBySms
import org.robolectric.Robolectric
import ru.sysavik.client.AppActivity
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.client.orders_impl.ui.order_checkout.view.OrderCheckoutFragment
import ru.sysavik.client.orders_impl.ui.order_checkout.view.rowsOf
import ru.sysavik.client.orders_impl.ui.order_checkout.view.shownBy
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule
import ui.util.formatHourMinute

/**
 * For pickup the checkout's time opens the pickup-time picker: it lists the stand-in shop's pickup
 * slots, and with the slot picked the order placed is a pickup order at the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PickupTimeFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    /**
     * A signed-in user with three pieces of cheese in the basket, for pickup at the stand-in's Tverskaya
     * shop, opens checkout from the cart shown in the app's activity.
     */
    private fun openPickupCheckout(): OrderCheckoutFragment {
        val shop = ShopService.create(ShopService.REGULAR_SERVICE_CODE, "shop-dost-1", "DOST001", "area-1")
        graph.firstMapper.setDeliveryShopService(shop)
        graph.firstMapper.setPickupShopService(shop)
        graph.firstMapper.setAddress(Address(1L, 55.76, 37.61, "Москва", "Тверская", "10", null, null, null, null, null))
        graph.firstMapper.setAddressType(DeliveryType.DELIVERY)
        standIn.backend.addUser("+79990000033", "Анна", "anna@example.com", "01.01.1990", true)
        logInBySms(graph, standIn.backend, "+79990000033")
        graph.firstMapper.setProfileStatus(RegistrationState.REGISTERED)
        awaitOnMainLooper { graph.cartRepository.changeItemCount(4L, 3) }
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val cart = graph.localStore.dataSource
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, cart).commitNow()
        waitFor { cart.requireView().findViewById<TextView>(R.id.totalTextView).text.contains("657") }
        graph.firstMapper.setAddressType(DeliveryType.PICKUP)
        cart.cartViewModel.onCheckoutClick()
        return shownBy(cart)
    }

    @Test
    fun theStandInPickupSlotsAreListedAndThePickedOneMakesAPickupOrder() {
        val checkout = openPickupCheckout()
        val slots = awaitOnMainLooper { graph.favoriteInteractor.getBanners() }

        checkout.requireView().findViewById<SelectView>(R.id.timeSelectView).performClick()
        val picker = shownBy<PickupTimeFragment>(checkout)
        val rows = rowsOf(picker, R.id.rvPickupTime)
        assertEquals(slots.take(rows.size).map { "${it.from!!.formatHourMinute()} - ${it.to.formatHourMinute()}" },
            rows.map { it.findViewById<TextView>(R.id.tvTime).text.toString() })

        rows[0].performClick()
        picker.requireView().findViewById<Button>(R.id.btnGet).performClick()
        val time = checkout.requireView().findViewById<SelectView>(R.id.timeSelectView)
        waitFor { time.text.isNotEmpty() }
        assertEquals(checkout.viewModel.pickupText(slots[0]), time.text)

        tapPay(checkout)
        waitFor { checkout.viewModel.payByLink.value != null }
        val orders = awaitOnMainLooper { graph.geoInteractor.loadOrders(1) }.orders
        assertEquals(listOf(true), orders.map { it.isPickup })
    }
}
