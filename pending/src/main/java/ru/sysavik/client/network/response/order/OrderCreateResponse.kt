package ru.sysavik.client.network.response.order

import json.JsonName

/**
 * Result of creating an order: the created orders in data plus a server message.
 */
data class OrderCreateResponse constructor(
    @JsonName("data") val data: List<OrderData>,
    @JsonName("message") val message: String,
)
