package ru.sysavik.client.network.response.payment

import com.google.gson.annotations.SerializedName
/**
 * @property payload Данные со ссылкой (может отсутствовать)
 */
data class PaymentMethodIdResponse(
        @SerializedName("id") val id: String,
        @SerializedName("client_id") val clientId: String,
        @SerializedName("payload") val payload: Payload?
)
