package ru.sysavik.client.network.response.order

import json.JsonName

/**
 * One created order with its account, hash, numeric id, basket entries and total.
 */
data class OrderData constructor(
    @JsonName("account") val account: String,
    @JsonName("basket") val basket: List<BasketResponse>,
    @JsonName("hash") val hash: String,
    @JsonName("id") val id: Int,
    @JsonName("total") val total: Double,
)
