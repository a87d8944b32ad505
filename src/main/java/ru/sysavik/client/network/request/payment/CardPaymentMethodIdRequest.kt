/*
 * Request body that pairs a payment method with a card_id; both are required, while im_version may
 * be null.
 */
package ru.sysavik.client.network.request.payment

import com.google.gson.annotations.SerializedName
data class CardPaymentMethodIdRequest(
    @SerializedName("method") val method: String,
    @SerializedName("card_id") val cardId: String,
    @SerializedName("im_version") val imVersion: String?
)
