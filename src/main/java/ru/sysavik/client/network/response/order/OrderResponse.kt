package ru.sysavik.client.network.response.order

import java.util.Calendar
import com.google.gson.annotations.SerializedName
/**
 * Модель данных по заказу
 */
data class OrderResponse(
    @SerializedName("siteId")
    val siteId: String,

    @SerializedName("orderId")
    val orderId: Int,

    /** Идентификатор заказа  */
    @SerializedName("accountNumber")
    val accountNumber: String,

    /** дата создания  */
    @SerializedName("createdAt")
    val createdAt: String,

    /** имя клиента  */
    @SerializedName("name")
    val name: String?,

    /** email клиента  */
    @SerializedName("email")
    val email: String?,

    /** телефон клиента  */
    @SerializedName("phone")
    val phone: String?,

    /** статус заказа  */
    @SerializedName("orderStatus")
    val orderStatus: String,

    /** купоны  */
    @SerializedName("coupons")
    val coupons: List<String>?,

    /** стоимость заказа  */
    @SerializedName("total")
    val totalSum: Float?,

    /** тип платежа оплаты  */
    @SerializedName("paymentType")
    val paymentType: String?,

    /** оплачен/не оплачен  */
    @SerializedName("paymentStatus")
    val paymentStatus: Boolean?,

    /** итоговая сумма по заказу с учетом скидок  */
    @SerializedName("paymentSum")
    val paymentSum: Float?,

    /** потраченные бонусы  */
    @SerializedName("paymentBonus")
    val paymentBonus: Float?,

    /** сумма скидки  */
    @SerializedName("paymentDiscount")
    val paymentDiscount: Float?,

    /** стоимость доставки корзины  */
    @SerializedName("deliveryPrice")
    val deliveryPrice: Double?,

    /** маска карты  */
    @SerializedName("creditCardMask")
    val creditCardMask: String?,

    /** время отмены заказа  */
    @SerializedName("dateCancel")
    val dateCancel: String?,

    /** адрес получения заказа  */
    @SerializedName("deliveryAddress")
    val deliveryAddress: String?,

    /** планируемая дата доставки заказа  */
    @SerializedName("deliveryDate")
    val deliveryDate: String?,

    /** время межу которыми осуществляется доставка  */
    @SerializedName("timeSlot")
    val timeSlot: String?,

    @SerializedName("deliveryTimeSlot")
    val deliveryTimeSlot: String?,

    /** Тип получения заказа  **/
    @SerializedName("receivingType")
    val receivingType: String?,

    /** телефон курьера  */
    @SerializedName("courierPhone")
    val courierPhone: String?,

    /** имя курьера  */
    @SerializedName("courierName")
    val courierName: String?,

    /** аптечный пункт в котором осуществляется получение заказа  */
    @SerializedName("pharmacy")
    val pharmacy: StoreResponse?,

    /** список товаров в корзине  */
    @SerializedName("basket")
    val basketItems: List<BasketItemResponse>?,

    @SerializedName("priceBeforeReplace")
    val priceBeforeReplace: Double?,

    @SerializedName("promisedDeliveryTime")
    val promisedDeliveryTime: Calendar?,

    @SerializedName("bonusPoints")
    val bonusPoints: Double? = null,

    /** время отмены заказа  */
    @SerializedName("dateOrderCancel")
    val dateOrderCancel: String?,

    @SerializedName("points")
    val points: Float?,

    @SerializedName("isPickup")
    val isPickup: Boolean?,

    @SerializedName("completedDate")
    val completedDate: String?,

    @SerializedName("endStorageDate")
    val endStorageDate: String?,

    @SerializedName("cancellationTimer")
    val cancellationTimer: Int?,

    @SerializedName("paymentLink")
    val paymentLink: String?,

    @SerializedName("holdError")
    val holdStatus: Boolean?,

    @SerializedName("cancelledNotPaid")
    val cancelledNotPaidStatus: Boolean?
)
