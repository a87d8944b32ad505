/*
 * Holds one basket entry of a created order, as Gson reads it from the JSON keys named below.
 */
package ru.sysavik.client.network.response.order

import com.google.gson.annotations.SerializedName
data class BasketResponse(
    @SerializedName("category") val category: String,
    @SerializedName("name") val name: String,
    @SerializedName("price") val price: Float,
    @SerializedName("quantity") val quantity: Float,
    @SerializedName("sku") val sku : Int
)
