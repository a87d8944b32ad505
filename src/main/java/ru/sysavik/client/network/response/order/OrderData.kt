/*
 * Describes one created order: its account, hash, id, total and basket lines as BasketResponse
 * entries, read by Gson.
 */
package ru.sysavik.client.network.response.order

import com.google.gson.annotations.SerializedName
data class OrderData constructor(
    @SerializedName("account") val account: String,
    @SerializedName("basket") val basket: List<BasketResponse>,
    @SerializedName("hash") val hash: String,
    @SerializedName("id") val id: Int,
    @SerializedName("total") val total: Double,
)
