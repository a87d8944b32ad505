/*
 * Request body whose fields Gson maps to the JSON keys orderId and im_version.
 */
package ru.sysavik.client.network.request.payment

import com.google.gson.annotations.SerializedName
data class ActualizeCardsRequest(
    @SerializedName("orderId") val orderId: String,
    @SerializedName("im_version") val imVersion: String?
)
