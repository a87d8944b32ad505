package ru.sysavik.client.network.response.cart

import json.Json

/**
 * Every field defaults to 0, so a missing price or quantity reads as zero, not absent.
 */
data class OffersItem(
    @field:Json("quantity")
    val quantity: Int = 0,
    @field:Json("previousPrice")
    val previousPrice: Int = 0,
    @field:Json("currentPrice")
    val currentPrice: Int = 0,
    @field:Json("priceStores")
    val priceStores: Int = 0
)
