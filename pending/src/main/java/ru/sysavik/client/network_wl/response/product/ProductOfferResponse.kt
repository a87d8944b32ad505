/*
 * Describes one product offer parsed by Gson: current, previous and store prices, quantity and
 * availability flags.
 */
package ru.sysavik.client.network_wl.response.product

import com.google.gson.annotations.SerializedName

data class ProductOfferResponse(
    @SerializedName("currentPrice") val currentPrice: Double,
    @SerializedName("id") val id: Int,
    @SerializedName("isAvailable") val isAvailable: Boolean,
    @SerializedName("isTemporarilyUnavailable") val isTemporarilyUnavailable: Boolean,
    @SerializedName("name") val name: String,
    @SerializedName("previousPrice") val previousPrice: Double,
    @SerializedName("priceStores") val priceStores: Double,
    @SerializedName("quantity") val quantity: Int
)
