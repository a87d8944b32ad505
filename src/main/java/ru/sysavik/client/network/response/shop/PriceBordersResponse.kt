/*
 * Carries optional order-sum bounds from a JSON response, and any of the three may be null.
 */
package ru.sysavik.client.network.response.shop

import com.google.gson.annotations.SerializedName
data class PriceBordersResponse(
    @SerializedName("free_delivery_from")
    val freeDeliveryFrom: Double?,
    @SerializedName("order_sum_from")
    val orderSumFrom: Double?,
    @SerializedName("order_sum_till")
    val orderSumTil: Double?,
)
