/*
 * Opens the checkout for a signed-up user and taps the delivery time. The test reads the expected
 * slots straight from the delivery repository. It then compares them with the rows the picker lays
 * out. Finally it picks the second row and checks the text the checkout then shows.
 */
package app.delivery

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
import ru.sysavik.client.core_ui.view.SelectView
import ru.sysavik.client.orders_impl.ui.order_checkout.view.openCheckout
import ru.sysavik.client.orders_impl.ui.order_checkout.view.rowsOf
import ru.sysavik.client.orders_impl.ui.order_checkout.view.shownBy
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule
import ui.util.formatHourMinute

/**
 * The checkout's delivery time opens the delivery-time picker: it lists the stand-in's delivery
 * slots for the basket's sum, and the slot picked and confirmed shows on the checkout.
 */
@RunWith(RobolectricTestRunner::class)
class DeliveryTimeDialogFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun theStandInSlotsAreListedAndThePickedOneShowsOnTheCheckout() {
        val checkout = openCheckout(standIn.backend, "9990000032")
        // The same sum the checkout sends is used here, so both lists come from one request.
        // orEmpty turns a missing interval list into an empty expectation.
        val slots = awaitOnMainLooper { graph.deliveryRepository.getAvailableIntervals(657.0) }!!.intervals.orEmpty()

        checkout.requireView().findViewById<SelectView>(R.id.timeSelectView).performClick()
        val picker = shownBy<DeliveryTimeDialogFragment>(checkout)
        // Only as many slots as the picker has rows are compared. Each row reads "from - to", both
        // times going through formatHourMinute, and from must be non-null.
        val rows = rowsOf(picker, R.id.deliveryTimesRecyclerView)
        assertEquals(slots.take(rows.size).map { "${it.from!!.formatHourMinute()} - ${it.to.formatHourMinute()}" },
            rows.map { it.findViewById<TextView>(R.id.timeTextView).text.toString() })

        // The second row is picked, so at least two slots are needed; the final check looks for
        // slots[1].
        rows[1].performClick()
        picker.requireView().findViewById<Button>(R.id.doneButton).performClick()
        val time = checkout.requireView().findViewById<SelectView>(R.id.timeSelectView)
        waitFor { time.text.isNotEmpty() }
        // The expected text comes from the view model's intervalText, so this test does not fix
        // the format.
        assertEquals(checkout.viewModel.intervalText(slots[1]), time.text)
    }
}
