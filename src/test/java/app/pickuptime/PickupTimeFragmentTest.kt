/*
 * Opens the checkout through launchToPickupPoint, then takes the expected slots from the graph's
 * bannerRepository.getBanners() and compares them with the rows of PickupTimeFragment. The rows
 * are compared in order, each as the from and to times formatted with formatHourMinute and joined
 * by " - ". Picking the first row and pressing btnGet must put the view model's pickupText for
 * that slot into the time field. Pay must then place an order that loadOrders(1) returns with
 * isPickup set to true.
 */
package app.pickuptime

import android.widget.Button
import android.widget.TextView
import app.cart.ui.launchToPickupPoint
import app.cart.ui.waitFor
import app.interactors.awaitOnMainLooper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.core_ui.view.SelectView
import ru.sysavik.client.orders_impl.ui.order_checkout.view.openCheckout
import ru.sysavik.client.orders_impl.ui.order_checkout.view.rowsOf
import ru.sysavik.client.orders_impl.ui.order_checkout.view.shownBy
import ru.sysavik.client.orders_impl.ui.order_checkout.view.tapPay
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule
import ui.util.formatHourMinute

/**
 * From the start for pickup (the resolver map's pickup point), checkout's time opens the pickup-time
 * picker: it lists the point's pickup slots, and with a slot picked the order placed is a pickup order.
 */
@RunWith(RobolectricTestRunner::class)
class PickupTimeFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun thePointsPickupSlotsAreListedAndThePickedOneMakesAPickupOrder() {
        val checkout = openCheckout(standIn.backend, "9990000033", start = ::launchToPickupPoint)
        val slots = awaitOnMainLooper { graph.bannerRepository.getBanners() }

        checkout.requireView().findViewById<SelectView>(R.id.timeSelectView).performClick()
        val picker = shownBy<PickupTimeFragment>(checkout)
        // The slots.take(rows.size) below limits the comparison to as many slots as rowsOf
        // returned row views.
        val rows = rowsOf(picker, R.id.rvPickupTime)
        assertEquals(slots.take(rows.size).map { "${it.from!!.formatHourMinute()} - ${it.to.formatHourMinute()}" },
            rows.map { it.findViewById<TextView>(R.id.tvTime).text.toString() })

        rows[0].performClick()
        picker.requireView().findViewById<Button>(R.id.btnGet).performClick()
        val time = checkout.requireView().findViewById<SelectView>(R.id.timeSelectView)
        // The time field stays empty until the picker's choice reaches the checkout, so its text
        // is waited for.
        waitFor { time.text.isNotEmpty() }
        assertEquals(checkout.viewModel.pickupText(slots[0]), time.text)

        tapPay(checkout)
        waitFor { checkout.viewModel.payByLink.value != null }
        val orders = awaitOnMainLooper { graph.geoInteractor.loadOrders(1) }.orders
        // Comparing with listOf(true) also requires that exactly one order comes back.
        assertEquals(listOf(true), orders.map { it.isPickup })
    }
}
