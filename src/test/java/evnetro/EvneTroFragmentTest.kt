package evnetro

import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.interactors.awaitOnMainLooper
import app.products.replacement.RemoveReplacementDialogFragment
import app.replacement.ReplacementCancelDialog
import app.search.EvneTroDialogFragment
import changeproduct.ReplacementDialogFragment
import com.google.android.material.appbar.MaterialToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import app.cart.ui.shown
import app.cart.ui.tapTab
import ru.sysavik.client.orders_impl.ui.order_checkout.view.openCheckout
import ru.sysavik.client.orders_impl.ui.order_checkout.view.payForOrder
import ru.sysavik.client.orders_impl.ui.orders.view.OrdersFragment
import ui.widget.StacksHolderFragment
import stubs.backend.BackendStandInRule

/**
 * From the start, an order placed from the cart awaits replacement approval (the stand-in could not
 * collect the milk): tapping it in ORDERS opens the replacement screen, which sets the goods' sum as
 * ordered beside the sum collected, and each answer given there is stored by the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class EvneTroFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent
    private lateinit var tabs: StacksHolderFragment

    private fun waitFor(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Orders cheese and two milks from the cart, then taps the order in ORDERS: the replacement screen it opens. */
    private fun openReplacements(): EvneTroFragment {
        val checkout = openCheckout(standIn.backend, "9990001122", listOf("Сыр Российский 200 г" to 3, "Молоко 2,5% 0,9 л" to 2))
        val activity = checkout.requireActivity() as AppActivity
        payForOrder(checkout, standIn.backend)
        tabs = activity.shown<StacksHolderFragment>()!!

        activity.tapTab(R.id.item_orders)
        val orders = activity.shown<OrdersFragment>()!!
        val list = orders.requireView().findViewById<RecyclerView>(R.id.ordersRecyclerView)
        waitFor { list.findViewById<TextView>(R.id.orderNumberTextView) != null }
        list.getChildAt(0).performClick()
        var screen: EvneTroFragment? = null
        waitFor {
            screen = orders.childFragmentManager.findFragmentByTag("orders_fragment_products_replacement_tag") as EvneTroFragment?
            screen?.view?.findViewById<TextView>(R.id.productNameTextView) != null
        }
        return screen!!
    }

    /** The replacement screen handed the order on: the tab host shows its details. */
    private fun detailsShown() = tabs.childFragmentManager.findFragmentByTag("order_details_dialog") != null

    private inline fun <reified T : DialogFragment> shown(screen: EvneTroFragment): T {
        waitFor { screen.childFragmentManager.fragments.any { it is T && it.view != null } }
        return screen.childFragmentManager.fragments.filterIsInstance<T>().first()
    }

    /** The order as the stand-in now holds it: its status and the quantity of each product in it. */
    private fun order(): Pair<String?, Map<String?, Double>> {
        val details = awaitOnMainLooper { graph.orderService.getOrderDetails(ShopService.REGULAR_SERVICE_CODE, 100001) }.orderDetails
        return details.orderStatus to details.basketItems.orEmpty().associate { it.name to it.quantity }
    }

    @Test
    fun theChosenSubstituteIsSentToTheCollector() {
        val screen = openReplacements()
        val row = screen.requireView().findViewById<TextView>(R.id.productNameTextView)
        assertEquals("Молоко 2,5% 0,9 л", row.text.toString())
        // The goods as ordered beside the goods as collected.
        assertEquals(listOf("815 \u20bd", "657 \u20bd"), listOf(R.id.oldPriceTextView, R.id.newPriceTextView)
            .map { screen.requireView().findViewById<TextView>(it).text.toString() })

        (row.parent.parent.parent.parent as View).performClick()
        val dialog = shown<ReplacementDialogFragment>(screen)
        dialog.requireView().findViewById<View>(R.id.saveButton).performClick()
        waitFor { screen.requireView().findViewById<View>(R.id.replacementGroup).visibility == View.VISIBLE }
        val substitute = screen.requireView().findViewById<TextView>(R.id.replacementNameTextView).text.toString()
        screen.requireView().findViewById<View>(R.id.sendToCollectorButton).performClick()
        waitFor { detailsShown() }

        assertEquals("Собирается" to 2.0, order().let { it.first to it.second[substitute] })
    }

    @Test
    fun sendingWithTheProductMissingConfirmsItsRemoval() {
        val screen = openReplacements()
        screen.requireView().findViewById<View>(R.id.sendToCollectorButton).performClick()
        val confirm = shown<RemoveReplacementDialogFragment>(screen)
        confirm.requireView().findViewById<View>(R.id.backButton).performClick()
        waitFor { detailsShown() }

        assertEquals("Собирается" to 0.0, order().let { it.first to it.second["Молоко 2,5% 0,9 л"] })
    }

    @Test
    fun closingTheScreenRemovesTheMissingProducts() {
        val screen = openReplacements()
        val toolbar = screen.requireView().findViewById<MaterialToolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        val confirm = shown<EvneTroDialogFragment>(screen)
        confirm.requireView().findViewById<View>(R.id.nextButton).performClick()
        waitFor { detailsShown() }

        assertEquals("Собирается" to 0.0, order().let { it.first to it.second["Молоко 2,5% 0,9 л"] })
    }

    @Test
    fun theCancelSheetGoesBackToTheChoiceAndSendsIt() {
        val screen = openReplacements()
        screen.requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.item_clear, 0)
        val sheet = shown<ReplacementCancelDialog>(screen)
        sheet.requireView().findViewById<View>(R.id.chooseReplacementButton).performClick()
        // The screen closes as soon as it hands the choice on, and its close cancels a call still
        // under way: the looper's tasks run one at a time, each given the time to reach the stand-in.
        val deadline = System.currentTimeMillis() + 10_000
        while (standIn.backend.statusOf(100001) != "Собирается" && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).runOneTask()
            Thread.sleep(50)
        }
        waitFor { screen.view == null }

        assertNull(screen.view)
        assertEquals("Собирается" to 0.0, order().let { it.first to it.second["Молоко 2,5% 0,9 л"] })
    }
}
