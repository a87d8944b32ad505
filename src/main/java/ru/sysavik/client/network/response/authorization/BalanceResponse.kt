package ru.sysavik.client.network.response.authorization

import com.google.gson.annotations.SerializedName

/**
 * Points on a loyalty card.
 */
data class BalanceResponse(
    @SerializedName("totalPointBalance") val totalPointBalance: Double
)
