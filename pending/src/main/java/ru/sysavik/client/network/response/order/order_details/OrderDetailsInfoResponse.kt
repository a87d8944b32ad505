package ru.sysavik.client.network.response.order.order_details

import ka.b_2

/**
 * Response wrapper whose payload sits under the "data" key; orderDetails and message are
 * non-nullable, unlike the shop fields.
 */
data class OrderDetailsInfoResponse(
    @b_2("data")
    val orderDetails: OrderDetailsResponse,
    @b_2("message")
    val message: String,
)
