/*
 * Models an order's replacement payload from JSON, holding its goods as GoodResponse entries;
 * replacementTime is nullable and is the only read-only property.
 */
package ru.sysavik.client.network.response.replacement

import com.google.gson.annotations.SerializedName
data class OrderReplacementResponse(
    @SerializedName("id") var id: String,
    @SerializedName("order_id") var orderId: Int,
    @SerializedName("order_number") var orderNumber: String,
    @SerializedName("total_price") var totalPrice: Double,
    @SerializedName("goods") var goods: List<GoodResponse>,
    @SerializedName("replacement_time") val replacementTime: String?,
)
