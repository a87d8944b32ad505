package app.viewmodels.providers

import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.sysavik.client.AppActivity
import ru.sysavik.client.orders_impl.pushOrderChange
import ru.sysavik.client.orders_impl.ui.order_checkout.view.openCheckout
import ru.sysavik.client.orders_impl.ui.order_checkout.view.payForOrder
import ru.sysavik.client.start.await
import stubs.backend.BackendStandInRule

/**
 * From the start, an order placed from the cart whose milk the collector could not find waits for
 * replacements; the shop cancels it, and the push of that change shows the cancelled-order pop-up.
 */
@RunWith(RobolectricTestRunner::class)
class CanceledOrderFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @Test
    fun anOrderCancelledWhileItsReplacementsWaitShowsItsDialog() {
        val checkout = openCheckout(standIn.backend, "9990001124", listOf("Сыр Российский 200 г" to 3, "Молоко 2,5% 0,9 л" to 2))
        val activity = checkout.requireActivity() as AppActivity
        val orderId = payForOrder(checkout, standIn.backend)
        pushOrderChange(orderId)
        standIn.backend.cancelOrder(orderId.toInt())
        pushOrderChange(orderId)

        assertNotNull(activity.await<CanceledOrderFragment>())
    }
}
