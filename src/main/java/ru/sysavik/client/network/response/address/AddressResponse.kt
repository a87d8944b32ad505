package ru.sysavik.client.network.response.address

import com.google.gson.annotations.SerializedName

/**
 * A saved delivery address, under the keys AddressRequest sends it with.
 */
data class AddressResponse(
    @SerializedName("id") val id: Long,
    @SerializedName("addressCity") val city: String,
    @SerializedName("addressStreet") val street: String,
    @SerializedName("addressHouse") val house: String,
    @SerializedName("latitude") val latitude: String,
    @SerializedName("longitude") val longitude: String,
    @SerializedName("addressEntrance") val entrance: String?,
    @SerializedName("addressDoorPhone") val intercom: String?,
    @SerializedName("addressFloor") val floor: String?,
    @SerializedName("addressApartment") val apartment: String?,
    @SerializedName("addressComment") val comment: String?
)
