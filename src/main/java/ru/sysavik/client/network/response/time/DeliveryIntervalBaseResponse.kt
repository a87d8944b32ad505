/*
 * Holds a parsed delivery-interval payload: an optional list of slots and an optional overall
 * cost.
 */
package ru.sysavik.client.network.response.time

import com.google.gson.annotations.SerializedName

data class DeliveryIntervalBaseResponse(
    @SerializedName("intervals") val intervals: List<DeliveryIntervalResponse>? = listOf(),
    @SerializedName("cost") val price: Double?,
)
