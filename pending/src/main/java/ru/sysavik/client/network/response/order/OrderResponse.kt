package ru.sysavik.client.network.response.order

import java.util.Calendar
import json.JsonName

/**
 * Модель данных по заказу
 */
data class OrderResponse(
    @JsonName("siteId")
    val siteId: String,

    @JsonName("orderId")
    val orderId: Int,

    /** Идентификатор заказа  */
    @JsonName("accountNumber")
    val accountNumber: String,

    /** дата создания  */
    @JsonName("createdAt")
    val createdAt: String,

    /** имя клиента  */
    @JsonName("name")
    val name: String?,

    /** email клиента  */
    @JsonName("email")
    val email: String?,

    /** телефон клиента  */
    @JsonName("phone")
    val phone: String?,

    /** статус заказа  */
    @JsonName("orderStatus")
    val orderStatus: String,

    /** купоны  */
    @JsonName("coupons")
    val coupons: List<String>?,

    /** стоимость заказа  */
    @JsonName("total")
    val totalSum: Float?,

    /** тип платежа оплаты  */
    @JsonName("paymentType")
    val paymentType: String?,

    /** оплачен/не оплачен  */
    @JsonName("paymentStatus")
    val paymentStatus: Boolean?,

    /** итоговая сумма по заказу с учетом скидок  */
    @JsonName("paymentSum")
    val paymentSum: Float?,

    /** потраченные бонусы  */
    @JsonName("paymentBonus")
    val paymentBonus: Float?,

    /** сумма скидки  */
    @JsonName("paymentDiscount")
    val paymentDiscount: Float?,

    /** стоимость доставки корзины  */
    @JsonName("deliveryPrice")
    val deliveryPrice: Double?,

    /** маска карты  */
    @JsonName("creditCardMask")
    val creditCardMask: String?,

    /** время отмены заказа  */
    @JsonName("dateCancel")
    val dateCancel: String?,

    /** адрес получения заказа  */
    @JsonName("deliveryAddress")
    val deliveryAddress: String?,

    /** планируемая дата доставки заказа  */
    @JsonName("deliveryDate")
    val deliveryDate: String?,

    /** время межу которыми осуществляется доставка  */
    @JsonName("timeSlot")
    val timeSlot: String?,

    @JsonName("deliveryTimeSlot")
    val deliveryTimeSlot: String?,

    /** Тип получения заказа  **/
    @JsonName("receivingType")
    val receivingType: String?,

    /** телефон курьера  */
    @JsonName("courierPhone")
    val courierPhone: String?,

    /** имя курьера  */
    @JsonName("courierName")
    val courierName: String?,

    /** аптечный пункт в котором осуществляется получение заказа  */
    @JsonName("pharmacy")
    val pharmacy: StoreResponse?,

    /** список товаров в корзине  */
    @JsonName("basket")
    val basketItems: List<BasketItemResponse>?,

    @JsonName("priceBeforeReplace")
    val priceBeforeReplace: Double?,

    @JsonName("promisedDeliveryTime")
    val promisedDeliveryTime: Calendar?,

    @JsonName("bonusPoints")
    val bonusPoints: Double? = null,

    /** время отмены заказа  */
    @JsonName("dateOrderCancel")
    val dateOrderCancel: String?,

    @JsonName("points")
    val points: Float?,

    @JsonName("isPickup")
    val isPickup: Boolean?,

    @JsonName("completedDate")
    val completedDate: String?,

    @JsonName("endStorageDate")
    val endStorageDate: String?,

    @JsonName("cancellationTimer")
    val cancellationTimer: Int?,

    @JsonName("paymentLink")
    val paymentLink: String?,

    @JsonName("holdError")
    val holdStatus: Boolean?,

    @JsonName("cancelledNotPaid")
    val cancelledNotPaidStatus: Boolean?
)
