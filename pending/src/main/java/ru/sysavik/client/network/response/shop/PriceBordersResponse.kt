package ru.sysavik.client.network.response.shop

import ka.b_2

/**
 * All three borders are nullable, so callers must handle a missing limit.
 */
data class PriceBordersResponse(
    @b_2("free_delivery_from")
    val freeDeliveryFrom: Double?,
    @b_2("order_sum_from")
    val orderSumFrom: Double?,
    @b_2("order_sum_till")
    val orderSumTil: Double?,
)
