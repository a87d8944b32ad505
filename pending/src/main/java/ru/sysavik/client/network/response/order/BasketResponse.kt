package ru.sysavik.client.network.response.order

import json.JsonName

/**
 * A basket entry inside a created order; every field is required, including the integer sku.
 */
data class BasketResponse(
    @JsonName("category") val category: String,
    @JsonName("name") val name: String,
    @JsonName("price") val price: Float,
    @JsonName("quantity") val quantity: Float,
    @JsonName("sku") val sku : Int
)
