/*
 * Holds one priced offer of a cart product, read by Gson: a quantity and three integer prices
 * under the JSON keys shown.
 */
package ru.sysavik.client.network.response.cart

import com.google.gson.annotations.SerializedName
data class OffersItem(
    @field:SerializedName("quantity")
    val quantity: Int = 0,
    @field:SerializedName("previousPrice")
    val previousPrice: Int = 0,
    @field:SerializedName("currentPrice")
    val currentPrice: Int = 0,
    @field:SerializedName("priceStores")
    val priceStores: Int = 0
)
