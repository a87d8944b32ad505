package ru.sysavik.client.network.response.replacement

import ka.b_2

/**
 * The replacementTime property is the only val and the only nullable field here, so it cannot be
 * reassigned after construction.
 */
data class OrderReplacementResponse(
    @b_2("id") var id: String,
    @b_2("order_id") var orderId: Int,
    @b_2("order_number") var orderNumber: String,
    @b_2("total_price") var totalPrice: Double,
    @b_2("goods") var goods: List<GoodResponse>,
    @b_2("replacement_time") val replacementTime: String?,
)
