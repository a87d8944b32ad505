/*
 * Describes one product offer as Gson maps it from JSON: its identity, its shop, several prices,
 * availability flags, quantity, grammar values and a discount.
 */
package ru.sysavik.client.network.response.product

import com.google.gson.annotations.SerializedName
data class ProductOfferResponse(
    @field:SerializedName("id")
    val id: Long?,
    @field:SerializedName("name")
    val name: String?,
    @field:SerializedName("shop_code")
    val shopId: String?,
    @field:SerializedName("currentPrice")
    val currentPrice: Double,
    @field:SerializedName("previousPrice")
    val previousPrice: Double?,
    @field:SerializedName("priceStores")
    val priceStores: Double?,
    @field:SerializedName("priceStoresFrom")
    val priceStoresFrom: Double?,
    @field:SerializedName("isAvailable")
    val isAvailable: Boolean,
    @field:SerializedName("isBookingAvailable")
    val isBookingAvailable: Boolean?,
    @field:SerializedName("isTemporarilyUnavailable")
    val isTemporarilyUnavailable: Boolean?,
    @field:SerializedName("quantity")
    val quantity: Double,
    @field:SerializedName("grammar")
    val grammar: Double?,
    @field:SerializedName("grammarStep")
    val grammarStep: Double?,
    @field:SerializedName("discount")
    val discount: Double?,
    @field:SerializedName("pharmacistPrice")
    val pharmacistPrice: Double?,
    @field:SerializedName("currentPriceForUnit")
    val currentPriceForUnit: Int?
)
