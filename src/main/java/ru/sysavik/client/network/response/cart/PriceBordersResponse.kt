/*
 * Carries the cart's order-sum range and free-delivery threshold; each field is nullable, so any
 * of them can be absent.
 */
package ru.sysavik.client.network.response.cart

import com.google.gson.annotations.SerializedName
data class PriceBordersResponse(
    @field:SerializedName("free_delivery_from")
    val freeDeliveryFrom: Double?,
    @field:SerializedName("order_sum_from")
    val orderSumFrom: Double?,
    @field:SerializedName("order_sum_till")
    val orderSumTil: Double?
)
