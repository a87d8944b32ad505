/*
 * Checks that a pickup slot taken after it was picked is swapped at Pay for the slot that is
 * offered. The test picks the first row in PickupTimeFragment and reads the chosen slot back from
 * the view model. It marks that slot full on the backend with fillSlot, using the shop code, the
 * date and the hour-minute range. It then takes the first entry of the graph's
 * bannerRepository.getBanners() as the slot it expects to be offered. After the offer is accepted,
 * a second Pay places the order, and loadOrders(1) reads the order back so its slot can be
 * compared.
 */
package app.orders.pickup

import android.widget.Button
import app.cart.ui.launchToPickupPoint
import app.cart.ui.waitFor
import app.interactors.awaitOnMainLooper
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import app.pickuptime.PickupTimeFragment
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.core_ui.view.SelectView
import ru.sysavik.client.orders_impl.ui.order_checkout.view.openCheckout
import ru.sysavik.client.orders_impl.ui.order_checkout.view.rowsOf
import ru.sysavik.client.orders_impl.ui.order_checkout.view.shownBy
import ru.sysavik.client.orders_impl.ui.order_checkout.view.tapPay
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule
import ui.util.formatHour
import ui.util.formatHourMinute
import ui.util.formatIsoDate

/**
 * From the start for pickup, the pickup time picked in checkout is taken by others before Pay: Pay
 * offers the nearest free time instead, and with it accepted the order is placed for that time.
 */
@RunWith(RobolectricTestRunner::class)
class ChangePickupTimeDialogTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun aTakenPickupTimeIsChangedToTheOfferedOneAndTheOrderPlacedForIt() {
        val checkout = openCheckout(standIn.backend, "9990000054", start = ::launchToPickupPoint)
        val time = checkout.requireView().findViewById<SelectView>(R.id.timeSelectView)
        time.performClick()
        val picker = shownBy<PickupTimeFragment>(checkout)
        rowsOf(picker, R.id.rvPickupTime)[0].performClick()
        picker.requireView().findViewById<Button>(R.id.btnGet).performClick()
        // The select view's text stays empty until the picked slot comes back from the picker, so
        // its text is the sign that the selection has landed.
        waitFor { time.text.isNotEmpty() }
        // The !! make the test fail at once if no slot was stored or if the slot has no start.
        val picked = checkout.viewModel.selectedPickup.value!!
        // For example, a slot from 10:00 to 11:00 is filled as its ISO date plus "10:00-11:00",
        // built with the same formatHourMinute that the labels use.
        standIn.backend.fillSlot("DOST001", picked.from!!.formatIsoDate(), "${picked.from!!.formatHourMinute()}-${picked.to.formatHourMinute()}")
        // This is read after the fill, so the first free slot is the one the dialog is expected to
        // offer.
        val free = awaitOnMainLooper { graph.bannerRepository.getBanners() }.first()

        tapPay(checkout)
        val dialog = shownBy<ChangePickupTimeDialog>(checkout)
        val accept = dialog.requireView().findViewById<MaterialButton>(R.id.btnAccept)
        // The accept button gets its label after the dialog appears, so the label is waited for
        // before it is compared.
        waitFor { accept.text.isNotEmpty() }
        assertEquals("Pick up at ${free.from!!.formatHourMinute()} - ${free.to.formatHourMinute()}", accept.text.toString())
        accept.performClick()
        // pickupText is the view model's own formatting, so the comparison does not hard-code the
        // label.
        waitFor { time.text == checkout.viewModel.pickupText(free) }
        assertEquals(checkout.viewModel.pickupText(free), time.text)

        tapPay(checkout)
        // payByLink gets a value once the order has been placed; only then is loadOrders expected
        // to return it.
        waitFor { checkout.viewModel.payByLink.value != null }
        val orders = awaitOnMainLooper { graph.geoInteractor.loadOrders(1) }.orders
        // The backend tells the slot in whole hours.
        assertEquals(listOf("${free.from!!.formatHour()}-${free.to.formatHour()}"), orders.map { it.deliveryTimeSlot })
    }
}
