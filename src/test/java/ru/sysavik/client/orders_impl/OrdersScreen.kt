package ru.sysavik.client.orders_impl

import app.interactors.awaitOnMainLooper
import appcomponent.AppComponent
import kotlinx.coroutines.flow.first
import okhttp3.FormBody
import ru.sysavik.client.entity.service.ShopService

/**
 * The signed-in user puts [products] (product id to quantity) in the basket at the stand-in's
 * DOST001 shop and places the order for pickup, paid by [paymentMethodId], in [slot] when given: the order's id.
 */
internal fun AppComponent.placeOrder(phone: String, products: Map<String, String> = mapOf("1" to "10"), paymentMethodId: String = "1", slot: String? = null): Int {
    val service = ShopService.REGULAR_SERVICE_CODE
    for ((product, quantity) in products) awaitOnMainLooper {
        cartService.addProductToCart(service, "DOST001", FormBody.Builder().add("id", product).add("quantity", quantity).build())
    }
    val form = FormBody.Builder().add("receiveTypeId", "5").add("paymentMethodId", paymentMethodId).add("phone", phone)
        .apply { slot?.let { add("deliveryTimeSlot", it) } }.build()
    return awaitOnMainLooper { orderService.createOrder(service, "DOST001", form) }.data[0].id
}

/**
 * A change of an order comes as a push that links to the orders: the main screen reads them again,
 * and [orderId]'s status is known to the app once this returns.
 */
internal fun pushOrderChange(orderId: String) {
    val push = org.robolectric.Robolectric.buildService(ru.sysavik.client.notifications_impl.fcm.FirebaseNotificationService::class.java).create().get()
    push.onMessageReceived(com.google.firebase.messaging.RemoteMessage(android.os.Bundle().apply {
        putString("gcm.n.e", "1")
        putString("gcm.notification.title", "Заказ изменён")
        putString("deeplink", "acme.delivery://client.example/orders/detail/$orderId")
    }))
    val graph = (org.robolectric.RuntimeEnvironment.getApplication() as ru.sysavik.client.core_di.AppProviderHolder).appComponent
    ru.sysavik.client.start.idleUntil { awaitOnMainLooper { graph.geoInteractor.observeOrderStatuses().first() }.any { it.orderId == orderId } }
}
