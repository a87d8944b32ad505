package ru.sysavik.client.network.response.payment

import json.JsonName

/**
 * @property paymentUrl Ссылка на платежную форму (может отсутствовать)
 * @property deepLink Ссылка для открытия приложения СБОЛ (может отсутствовать)
 */
data class BindingCardResponse(
        @JsonName("order_id") val orderId: String,
        @JsonName("form_url") val paymentUrl: String?,
        @JsonName("sbol_deep_link") val deepLink: String?
)
