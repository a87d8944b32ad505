package ru.sysavik.client.orders_impl

import app.interactors.awaitOnMainLooper
import appcomponent.AppComponent
import okhttp3.FormBody
import ru.sysavik.client.entity.service.ShopService

/**
 * The signed-in user puts [products] (product id to quantity) in the basket at the stand-in's
 * DOST001 shop and places the order for pickup, paid by [paymentMethodId]: the order's id.
 */
internal fun AppComponent.placeOrder(phone: String, products: Map<String, String> = mapOf("1" to "10"), paymentMethodId: String = "1"): Int {
    val service = ShopService.REGULAR_SERVICE_CODE
    for ((product, quantity) in products) awaitOnMainLooper {
        cartService.addProductToCart(service, "DOST001", FormBody.Builder().add("id", product).add("quantity", quantity).build())
    }
    val form = FormBody.Builder().add("receiveTypeId", "5").add("paymentMethodId", paymentMethodId).add("phone", phone).build()
    return awaitOnMainLooper { orderService.createOrder(service, "DOST001", form) }.data[0].id
}
