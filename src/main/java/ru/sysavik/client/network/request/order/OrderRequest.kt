package ru.sysavik.client.network.request.order

import ru.sysavik.client.network.request.address.AddressRequest

/**
 * The order form built from the basket: sent as form parts on create and as JSON on repeat.
 */
data class OrderRequest(
    val receiveTypeId: Int,
    val deliveryDate: String?,
    val deliveryTime: String?,
    val deliveryTimeSlot: String?,
    val deliveryAddress: AddressRequest?,
    val shopCode: String,
    val paymentMethodId: Int,
    val changeFor: Int,
    val contactLessDelivery: Boolean,
    val paymentStatus: String,
    val deliveryStatus: String,
    val comment: String,
    val commentByClient: String?,
    val deliveryMethodId: Int,
    val phone: String,
    val promoCode: String,
    val shippingPrice: Double,
    val bonusPoints: Long,
    val isPickup: Boolean,
    val deadlineTime: Long?,
    val replacementsType: String?,
    val cte: Int = 0,
    val paymentId: String? = null,
    val additionalCTE: Double? = null,
)
