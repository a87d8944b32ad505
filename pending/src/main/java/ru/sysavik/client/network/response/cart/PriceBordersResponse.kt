package ru.sysavik.client.network.response.cart

import json.Json

/**
 * All three bounds are nullable; an absent border arrives as null.
 */
data class PriceBordersResponse(
    @field:Json("free_delivery_from")
    val freeDeliveryFrom: Double?,
    @field:Json("order_sum_from")
    val orderSumFrom: Double?,
    @field:Json("order_sum_till")
    val orderSumTil: Double?
)
