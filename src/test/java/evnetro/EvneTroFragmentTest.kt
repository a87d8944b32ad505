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
import app.repository.signUp
import app.search.EvneTroDialogFragment
import changeproduct.ReplacementDialogFragment
import com.google.android.material.appbar.MaterialToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import ru.sysavik.client.orders_impl.OrdersOwner
import ru.sysavik.client.orders_impl.addOrdersOwner
import ru.sysavik.client.orders_impl.placeOrder
import ru.sysavik.client.orders_impl.showOrders
import stubs.backend.BackendStandInRule

/**
 * A signed-up user's order awaits replacement approval (the stand-in could not collect one milk):
 * from the orders list the replacement screen opens, and each answer given there is stored by the
 * stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class EvneTroFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent
    private lateinit var owner: OrdersOwner

    private fun waitFor(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Places the order, opens the orders list and taps the order: the replacement screen it opens. */
    private fun openReplacements(): EvneTroFragment {
        graph.signUp(standIn.backend, "79990001122")
        graph.placeOrder("79990001122", mapOf("1" to "10", "2" to "1"))

        owner = Robolectric.buildActivity(AppActivity::class.java).setup().get().addOrdersOwner()
        val orders = graph.showOrders(owner)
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

        (row.parent.parent.parent.parent as View).performClick()
        val dialog = shown<ReplacementDialogFragment>(screen)
        dialog.requireView().findViewById<View>(R.id.saveButton).performClick()
        waitFor { screen.requireView().findViewById<View>(R.id.replacementGroup).visibility == View.VISIBLE }
        val substitute = screen.requireView().findViewById<TextView>(R.id.replacementNameTextView).text.toString()
        screen.requireView().findViewById<View>(R.id.sendToCollectorButton).performClick()
        waitFor { owner.url != null }

        assertEquals("100001", owner.url)
        assertEquals("Собирается" to 1.0, order().let { it.first to it.second[substitute] })
    }

    @Test
    fun sendingWithTheProductMissingConfirmsItsRemoval() {
        val screen = openReplacements()
        screen.requireView().findViewById<View>(R.id.sendToCollectorButton).performClick()
        val confirm = shown<RemoveReplacementDialogFragment>(screen)
        confirm.requireView().findViewById<View>(R.id.backButton).performClick()
        waitFor { owner.url != null }

        assertEquals("Собирается" to 0.0, order().let { it.first to it.second["Молоко 2,5% 0,9 л"] })
    }

    @Test
    fun closingTheScreenRemovesTheMissingProducts() {
        val screen = openReplacements()
        val toolbar = screen.requireView().findViewById<MaterialToolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        val confirm = shown<EvneTroDialogFragment>(screen)
        confirm.requireView().findViewById<View>(R.id.nextButton).performClick()
        waitFor { owner.url != null }

        assertEquals("Собирается" to 0.0, order().let { it.first to it.second["Молоко 2,5% 0,9 л"] })
    }

    @Test
    fun theCancelSheetGoesBackToTheChoiceAndSendsIt() {
        val screen = openReplacements()
        screen.requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.item_clear, 0)
        val sheet = shown<ReplacementCancelDialog>(screen)
        sheet.requireView().findViewById<View>(R.id.chooseReplacementButton).performClick()
        // The screen closes as soon as it hands the choice on, and its close cancels a call still
        // under way: the call's start is run first and the close only once the stand-in has it.
        shadowOf(Looper.getMainLooper()).runOneTask()
        val deadline = System.currentTimeMillis() + 10_000
        while (standIn.backend.statusOf(100001) != "Собирается" && System.currentTimeMillis() < deadline) Thread.sleep(20)
        waitFor { screen.view == null }

        assertNull(screen.view)
        assertEquals("Собирается" to 0.0, order().let { it.first to it.second["Молоко 2,5% 0,9 л"] })
    }
}
