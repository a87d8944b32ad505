/*
 * Holds one successful-order event with its subtotal, total, order id and cart items; eventType,
 * channel, location and cartId have fixed defaults, and sku and refer default to null.
 */
package ru.sysavik.client.network.request.diginetica

data class DigineticaOrderSuccessModelRequest(
    var userId: String,
    var eventType: String = "ORDER_SUCCESS",
    var sessionId: String,
    var apiKey: String,
    var userGUID: String,
    var channel: String = "MOBILE_APP",
    var location: String = "",
    var regionId: String,
    var viewGUID: String,
    var cartId: String = "1431227937.1606748837",
    var subtotal: String,
    var total: String,
    var orderId: Int,
    var sku: String? = null,
    var refer: String? = null,
    var cartItems: List<DigineticaCartItemRequest>,
)
