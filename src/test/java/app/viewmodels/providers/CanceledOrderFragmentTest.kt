package app.viewmodels.providers

import android.os.Bundle
import app.interactors.awaitOnMainLooper
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.flow.first
import order.status.OrderUiStatus
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.notifications_impl.fcm.FirebaseNotificationService
import ru.sysavik.client.orders_impl.ui.order_checkout.view.openCheckout
import ru.sysavik.client.orders_impl.ui.order_checkout.view.payForOrder
import ru.sysavik.client.start.await
import ru.sysavik.client.start.idleUntil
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
        val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent
        val checkout = openCheckout(standIn.backend, "9990001124", listOf("Сыр Российский 200 г" to 3, "Молоко 2,5% 0,9 л" to 2))
        val activity = checkout.requireActivity() as AppActivity
        payForOrder(checkout, standIn.backend)
        // Each change of the order comes as a push that links to the orders, which has the main screen read them again.
        val push = Robolectric.buildService(FirebaseNotificationService::class.java).create().get()
        val message = RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.notification.title", "Заказ изменён")
            putString("deeplink", "acme.delivery://client.example/stack/orders")
        })
        push.onMessageReceived(message)
        idleUntil { awaitOnMainLooper { graph.geoInteractor.observeOrderStatuses().first() }.any { it.status == OrderUiStatus.NEED_REPLACEMENT } }
        standIn.backend.cancelOrder(100001)
        push.onMessageReceived(message)

        assertNotNull(activity.await<CanceledOrderFragment>())
    }
}
