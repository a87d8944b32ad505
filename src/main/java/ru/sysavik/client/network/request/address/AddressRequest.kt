/*
 * Describes a delivery address as a JSON body; Gson maps each property to the server's key, such
 * as intercom to addressDoorPhone.
 */
package ru.sysavik.client.network.request.address

import com.google.gson.annotations.SerializedName

/**
 * City, street, house and coordinates are required, coordinates as strings; the other five fields
 * default to null.
 */
data class AddressRequest(
    @SerializedName("addressCity") val city: String,
    @SerializedName("addressStreet") val street: String,
    @SerializedName("addressHouse") val house: String,
    @SerializedName("latitude") val latitude: String,
    @SerializedName("longitude") val longitude: String,
    @SerializedName("addressEntrance") val entrance: String? = null,
    @SerializedName("addressDoorPhone") val intercom: String? = null,
    @SerializedName("addressFloor") val floor: String? = null,
    @SerializedName("addressApartment") val apartment: String? = null,
    @SerializedName("addressComment") val comment: String? = null
)
