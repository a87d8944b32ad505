package ru.sysavik.client.network.response.payment

import json.JsonName
import java.util.Date

/**
 * @property maskedNumber Замаскированный номер карты
 * @property paymentSystem Платежная система, в которой выпущена карта
 * @property isDefault Используется ли эта карта по умолчанию
 * @property expiredAt Дата окончания действия карты
 * @property createdAt Дата создания
 * @property paymentWay Способ оплаты. Может отсутствовать
 */
data class PaymentMethodResponse(
        @JsonName("id") val id: String,
        @JsonName("masked_pan") val maskedNumber: String,
        @JsonName("payment_system") val paymentSystem: String,
        @JsonName("is_default") val isDefault: Boolean,
        @JsonName("expired_at") val expiredAt: Date?,
        @JsonName("created_at") val createdAt: Date?,
        @JsonName("payment_way") val paymentWay: String?
)
