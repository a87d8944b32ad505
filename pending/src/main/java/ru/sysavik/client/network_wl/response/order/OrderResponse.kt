/*
 * Describes the JSON shape of one order as Gson reads it: each constructor property is bound to a
 * snake_case key by its SerializedName annotation. The Kotlin property names can change freely,
 * but the annotation strings must match the server's keys exactly. Nested objects such as the
 * address, cart, place, status and payment status are parsed into their own response classes.
 */
package ru.sysavik.client.network_wl.response.order

import com.google.gson.annotations.SerializedName
import java.util.Calendar

/**
 * cleintApp, courier, createdAt and currence are the only properties typed nullable; every other
 * property is declared non-null.
 */
data class OrderResponse(
    @SerializedName("address")
    val address: AddressResponse,
    @SerializedName("awaiting_payment")
    val awaitingPayment: Boolean,
    @SerializedName("can_contact_us")
    val canContactUs: Boolean,
    @SerializedName("cancelable")
    val cancelable: Boolean,
    @SerializedName("cart")
    val cart: CartResponse,
    @SerializedName("cleint_app")
    val cleintApp: String?,
    @SerializedName("comment")
    val comment: String,
    @SerializedName("courier")
    val courier: CourierResponse?,
    @SerializedName("created_at")
    val createdAt: Calendar?,
    @SerializedName("currence")
    val currence: CurrenceResponse?,
    @SerializedName("feedback_status")
    val feedbackStatus: String,
    @SerializedName("has_feedback")
    val hasFeedback: Boolean,
    @SerializedName("id")
    val id: String,
    @SerializedName("order_nr")
    val orderNr: String,
    @SerializedName("payment_status")
    val paymentStatus: PaymentStatusResponse,
    @SerializedName("persons_quantity")
    val personsQuantity: Int,
    @SerializedName("phone_number")
    val phoneNumber: String,
    @SerializedName("place")
    val place: PlaceResponse,
    @SerializedName("service")
    val service: String,
    @SerializedName("shipping_type")
    val shippingType: String,
    @SerializedName("status")
    val status: StatusResponse,
    @SerializedName("without_callback")
    val withoutCallback: Boolean
)
