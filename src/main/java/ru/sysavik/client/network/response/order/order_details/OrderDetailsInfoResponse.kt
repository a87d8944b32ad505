/*
 * Gson maps a JSON reply's "data" object to orderDetails and its "message" text alongside.
 */
package ru.sysavik.client.network.response.order.order_details

import com.google.gson.annotations.SerializedName
data class OrderDetailsInfoResponse(
    @SerializedName("data")
    val orderDetails: OrderDetailsResponse,
    @SerializedName("message")
    val message: String,
)
