/*
 * Carries the single url string nested as the optional payload of PaymentMethodIdResponse.
 */
package ru.sysavik.client.network.response.payment

import com.google.gson.annotations.SerializedName
data class Payload(
        @SerializedName("url") val url: String
)
