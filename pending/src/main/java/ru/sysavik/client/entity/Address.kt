package ru.sysavik.client.entity

import androidx.annotation.Keep
import app.checkout.AddressUtils
import serialization.SerializedKey
import java.io.Serializable

@Keep
data class Address(
    @field:SerializedKey("id") val id: Long,
    @field:SerializedKey("latitude") val latitude: Double,
    @field:SerializedKey("longitude") val longitude: Double,
    @field:SerializedKey("city") val city: String,
    @field:SerializedKey("street") val street: String,
    @field:SerializedKey("house") val house: String,
    @field:SerializedKey("comment") val comment: String?,
    @field:SerializedKey("entrance") val entrance: String?,
    @field:SerializedKey("floor") val floor: String?,
    @field:SerializedKey("apartment") val apartment: String?,
    @field:SerializedKey("doorPhone") val doorPhone: String?
) : Serializable {

    /**
     * Declared in the body, so it is left out of the generated equals, hashCode, copy and
     * toString. copy() resets it to false.
     */
    @field:SerializedKey("isChosenByAnonymous")
    var isChosenByAnonymous: Boolean = false

    val formattedAddress: String
        get() = AddressUtils.joinNonBlank(city, street, house)

    /**
     * Compares every constructor field except id. Doubles use IEEE ==, so a NaN coordinate never
     * matches and 0.0 matches -0.0.
     */
    fun isEqualsExceptId(address: Address): Boolean {
        return latitude == address.latitude &&
                longitude == address.longitude &&
                city == address.city &&
                street == address.street &&
                house == address.house &&
                comment == address.comment &&
                entrance == address.entrance &&
                floor == address.floor &&
                apartment == address.apartment &&
                doorPhone == address.doorPhone
    }
}
