/*
 * Pairs an integer delivery cost with an integer order price, read by Gson from delivery_cost and
 * order_price.
 */
package ru.sysavik.client.network_wl.response.order

import com.google.gson.annotations.SerializedName
data class DeliveryCostThresholdResponse(
    @SerializedName("delivery_cost")
    val deliveryCost: Int,
    @SerializedName("order_price")
    val orderPrice: Int
)
