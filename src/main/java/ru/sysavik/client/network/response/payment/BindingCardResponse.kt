package ru.sysavik.client.network.response.payment

import com.google.gson.annotations.SerializedName
/**
 * @property paymentUrl Ссылка на платежную форму (может отсутствовать)
 * @property deepLink Ссылка для открытия приложения СБОЛ (может отсутствовать)
 */
data class BindingCardResponse(
        @SerializedName("order_id") val orderId: String,
        @SerializedName("form_url") val paymentUrl: String?,
        @SerializedName("sbol_deep_link") val deepLink: String?
)
