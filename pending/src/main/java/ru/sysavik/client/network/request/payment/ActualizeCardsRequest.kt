package ru.sysavik.client.network.request.payment

import ka.SerializedName

/**
 * Request body for actualizing cards; orderId is required, imVersion may be null.
 */
data class ActualizeCardsRequest(
    @SerializedName("orderId") val orderId: String,
    @SerializedName("im_version") val imVersion: String?
)
