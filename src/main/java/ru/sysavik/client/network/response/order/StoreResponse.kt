/*
 * Describes one store as Gson reads it: active, pickup, delivery and round-the-clock flags,
 * opening and closing times, contacts, metro, payment kinds and delivery date.
 */
package ru.sysavik.client.network.response.order

import com.google.gson.annotations.SerializedName
/**
 * Coordinates and times stay as strings, so callers must parse them; the JSON key xml_id maps to
 * xmlId, and opening and closing map to openingDateTime and closingDateTime.
 */
data class StoreResponse(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String?,
    @SerializedName("xml_id") val xmlId: String,
    @SerializedName("active") val active: Boolean,
    @SerializedName("pickup") val pickup: Boolean,
    @SerializedName("delivery") val delivery: Boolean,
    @SerializedName("roundClock") val roundClock: Boolean,
    @SerializedName("opening") val openingDateTime: String,
    @SerializedName("closing") val closingDateTime: String,
    @SerializedName("address") val address: String,
    @SerializedName("phone") val phone: List<String>,
    @SerializedName("latitude") val latitude: String,
    @SerializedName("longitude") val longitude: String,
    @SerializedName("location") val location: String?,
    @SerializedName("metro") val metro: List<String>,
    @SerializedName("email") val email: String,
    @SerializedName("payment") val payment: List<String>,
    @SerializedName("deliveryDate") val deliveryDate: String
)
