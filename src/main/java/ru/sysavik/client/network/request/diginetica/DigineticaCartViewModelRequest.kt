/*
 * Cart-view event payload with session, user, key, region, view and cart identifiers, string
 * totals and the cart's item lines.
 */
package ru.sysavik.client.network.request.diginetica

/**
 * eventType and channel have fixed defaults and sku and refer default to null, so callers may omit
 * all four.
 */
data class DigineticaCartViewModelRequest(
    var userId: String,
    var eventType: String = "CART_VIEW",
    var sessionId: String,
    var userGUID: String,
    var apiKey: String,
    var regionId: String,
    var viewGUID: String,
    var cartId: String,
    var subtotal: String,
    var total: String,
    var sku: String? = null,
    var refer: String? = null,
    var cartItems: List<DigineticaCartItemRequest>,
    var channel: String = "MOBILE_APP"
)
