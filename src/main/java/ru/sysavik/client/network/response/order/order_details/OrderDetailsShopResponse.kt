/*
 * Gson fills this holder from one shop's JSON object, copying each key named in @SerializedName
 * into its matching property, so "roundClock" lands in isRoundClock and "xml_id" in xmlId.
 */
package ru.sysavik.client.network.response.order.order_details

import com.google.gson.annotations.SerializedName
/**
 * Every property is nullable, so a key that is absent or null in the JSON leaves its property
 * null. Coordinates arrive as strings that callers must parse, and phone, metro and payment arrive
 * as string lists.
 */
data class OrderDetailsShopResponse(
    @SerializedName("name")
    val name: String?,
    @SerializedName("active")
    val isActive: Boolean?,
    @SerializedName("address")
    val address: String?,
    @SerializedName("delivery")
    val isDelivery: Boolean?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("latitude")
    val latitude: String?,
    @SerializedName("longitude")
    val longitude: String?,
    @SerializedName("xml_id")
    val xmlId: String?,
    @SerializedName("pickup")
    val isPickup: Boolean?,
    @SerializedName("roundClock")
    val isRoundClock: Boolean?,
    @SerializedName("opening")
    val opening: String?,
    @SerializedName("closing")
    val closing: String?,
    @SerializedName("phone")
    val phone: List<String>?,
    @SerializedName("location")
    val location: String?,
    @SerializedName("metro")
    val metro: List<String>?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("payment")
    val payment: List<String>?,
    @SerializedName("deliveryDate")
    val deliveryDate: String?,
)
