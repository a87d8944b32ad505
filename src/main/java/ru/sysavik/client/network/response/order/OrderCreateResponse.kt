/*
 * Wraps the reply to creating an order: a list of OrderData plus a message.
 */
package ru.sysavik.client.network.response.order

import com.google.gson.annotations.SerializedName
data class OrderCreateResponse constructor(
    @SerializedName("data") val data: List<OrderData>,
    @SerializedName("message") val message: String,
)
