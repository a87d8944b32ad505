package ru.sysavik.client.network.response.product

import json.Json

/**
 * Property names can differ from JSON keys: shopId is read from "shop_code". Only currentPrice,
 * isAvailable and quantity are non-null; every other field may be absent. The price fields are
 * Double, while currentPriceForUnit is Int.
 */
data class ProductOfferResponse(
    @field:Json("id")
    val id: Long?,
    @field:Json("name")
    val name: String?,
    @field:Json("shop_code")
    val shopId: String?,
    @field:Json("currentPrice")
    val currentPrice: Double,
    @field:Json("previousPrice")
    val previousPrice: Double?,
    @field:Json("priceStores")
    val priceStores: Double?,
    @field:Json("priceStoresFrom")
    val priceStoresFrom: Double?,
    @field:Json("isAvailable")
    val isAvailable: Boolean,
    @field:Json("isBookingAvailable")
    val isBookingAvailable: Boolean?,
    @field:Json("isTemporarilyUnavailable")
    val isTemporarilyUnavailable: Boolean?,
    @field:Json("quantity")
    val quantity: Double,
    @field:Json("grammar")
    val grammar: Double?,
    @field:Json("grammarStep")
    val grammarStep: Double?,
    @field:Json("discount")
    val discount: Double?,
    @field:Json("pharmacistPrice")
    val pharmacistPrice: Double?,
    @field:Json("currentPriceForUnit")
    val currentPriceForUnit: Int?
)
