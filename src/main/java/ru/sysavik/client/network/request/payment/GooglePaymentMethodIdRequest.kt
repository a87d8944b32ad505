/*
 * Request body carrying a payment method, token and success_url, all non-null, plus a nullable
 * im_version, for Gson to serialize.
 */
package ru.sysavik.client.network.request.payment

import com.google.gson.annotations.SerializedName
data class GooglePaymentMethodIdRequest(
    @SerializedName("method") val method: String,
    @SerializedName("token") val token: String,
    @SerializedName("success_url") val successUrl: String,
    @SerializedName("im_version") val imVersion: String?
)
