package app.repository

import app.interactors.awaitOnMainLooper
import kotlinx.coroutines.flow.first
import order.status.OrderUiStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.client.network.request.replacement.ApproveReplacementRequest
import ru.sysavik.client.orders_impl.placeOrder
import stubs.backend.BackendStandInRule

/**
 * The order-status sync (OrdersRepositoryImpl.refreshOrders behind the graph's orders interactor) stores the
 * user's last orders into Room with their replacement times, and keeps the shown/clicked marks while a status
 * stays the same.
 */
@RunWith(RobolectricTestRunner::class)
class OrderStatusSyncTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val backend get() = standIn.backend
    private val graph get() = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    /** A pickup order of [quantity] of the product [id] from the basket of the Тверская shop. */
    private fun order(id: Int, quantity: Int): String = graph.placeOrder("79990005566", mapOf("$id" to "$quantity")).toString()

    @Test
    fun theSyncStoresTheLastOrdersWithReplacementTimesAndKeepsTheirMarksUntilTheStatusChanges() {
        val orders = graph.geoInteractor
        awaitOnMainLooper { orders.clearOrders() }
        assertTrue(awaitOnMainLooper { orders.observeOrderStatuses().first() }.isEmpty())

        graph.signUp(backend, "79990005566")
        graph.preferenceManager.setDeliveryShopService(ShopService.Regular("1001", "DOST001", "area-1"))
        val plain = order(1, 10)
        val missing = order(2, 10) // missing at assembly: the shop asks to approve a replacement

        awaitOnMainLooper { orders.clearOrders() }
        val stored = awaitOnMainLooper { orders.observeOrderStatuses().first() }.associateBy { it.orderId }
        assertEquals(setOf(plain, missing), stored.keys)
        assertEquals(OrderUiStatus.ORDER_DECORATED, stored.getValue(plain).status)
        assertNull(stored.getValue(plain).replacementDate)
        assertEquals(OrderUiStatus.NEED_REPLACEMENT, stored.getValue(missing).status)
        assertNotNull(stored.getValue(missing).replacementDate)
        assertTrue(stored.values.none { it.isDialogShowed || it.clicked })

        // The status dialog was shown and the status card clicked: a sync with the same statuses keeps both marks.
        awaitOnMainLooper { orders.cancelOrder(missing) }
        awaitOnMainLooper { orders.confirmOrder(missing) }
        awaitOnMainLooper { orders.clearOrders() }
        val marked = awaitOnMainLooper { orders.observeOrderStatuses().first() }.single { it.orderId == missing }
        assertTrue(marked.isDialogShowed && marked.clicked)

        // The replacement is approved, the order goes on to assembly: the new status is shown afresh.
        awaitOnMainLooper {
            graph.replacementService.approveReplacement("asm-$missing", ApproveReplacementRequest("A0002", "A0001"))
        }
        awaitOnMainLooper { orders.clearOrders() }
        val collected = awaitOnMainLooper { orders.observeOrderStatuses().first() }.single { it.orderId == missing }
        assertEquals(OrderUiStatus.ORDER_COLLECT, collected.status)
        assertFalse(collected.isDialogShowed || collected.clicked)
    }
}
