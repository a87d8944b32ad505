package ru.sysavik.client.network.response.payment

import com.google.gson.annotations.SerializedName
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
        @SerializedName("id") val id: String,
        @SerializedName("masked_pan") val maskedNumber: String,
        @SerializedName("payment_system") val paymentSystem: String,
        @SerializedName("is_default") val isDefault: Boolean,
        @SerializedName("expired_at") val expiredAt: Date?,
        @SerializedName("created_at") val createdAt: Date?,
        @SerializedName("payment_way") val paymentWay: String?
)
