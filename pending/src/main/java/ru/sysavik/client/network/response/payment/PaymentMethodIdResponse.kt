package ru.sysavik.client.network.response.payment

import json.JsonName

/**
 * @property payload Данные со ссылкой (может отсутствовать)
 */
data class PaymentMethodIdResponse(
        @JsonName("id") val id: String,
        @JsonName("client_id") val clientId: String,
        @JsonName("payload") val payload: Payload?
)
