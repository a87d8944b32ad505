package ru.sysavik.client.network_wl.response.order

import com.google.gson.v.b

/**
 * Both values are Int, so fractional amounts cannot be stored here.
 */
data class DeliveryCostThresholdResponse(
    @b("delivery_cost")
    val deliveryCost: Int,
    @b("order_price")
    val orderPrice: Int
)
