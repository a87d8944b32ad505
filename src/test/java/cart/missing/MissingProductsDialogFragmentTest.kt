package cart.missing

import android.view.View
import android.widget.TextView
import app.cart.ui.showCart
import app.cart.ui.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.core_ui.view.OrderingButton
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * Checkout from a cart whose products ran out at the stand-in: the cart opens the
 * missing-products dialog, which tells how many of its items are unavailable.
 */
@RunWith(RobolectricTestRunner::class)
class MissingProductsDialogFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun checkoutTellsHowManyItemsRanOut() {
        val cart = showCart(graph, standIn.backend, "+79990000012", mapOf(4L to 3, 1L to 1, 7L to 1)) {
            standIn.backend.sellOut(1)
            standIn.backend.sellOut(7)
        }
        val total = cart.requireView().findViewById<TextView>(R.id.totalTextView)
        waitFor { total.text.contains("657") }

        val button = cart.requireView().findViewById<OrderingButton>(R.id.orderingButton)
        waitFor { button.state == OrderingButton.State.DISCOUNTED }
        button.findViewById<View>(R.id.buttonLayout).performClick()
        var dialog: MissingProductsDialogFragment? = null
        waitFor {
            dialog = cart.childFragmentManager.fragments.filterIsInstance<MissingProductsDialogFragment>().firstOrNull { it.view != null }
            dialog != null
        }
        assertEquals(
            "2 products are not available",
            dialog!!.requireView().findViewById<TextView>(R.id.notAvailableTextView).text.toString()
        )
    }
}
