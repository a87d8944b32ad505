/*
 * Holds an address with coordinates, city, street, house and optional access details, mapped to
 * JSON by Gson under keys equal to the property names and usable with Java serialization. Code
 * that should ignore the id when comparing calls isEqualsExceptId instead of the generated equals.
 */
package ru.sysavik.client.entity

import androidx.annotation.Keep
import app.checkout.AddressUtils
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class Address(
    @field:SerializedName("id") val id: Long,
    @field:SerializedName("latitude") val latitude: Double,
    @field:SerializedName("longitude") val longitude: Double,
    @field:SerializedName("city") val city: String,
    @field:SerializedName("street") val street: String,
    @field:SerializedName("house") val house: String,
    @field:SerializedName("comment") val comment: String?,
    @field:SerializedName("entrance") val entrance: String?,
    @field:SerializedName("floor") val floor: String?,
    @field:SerializedName("apartment") val apartment: String?,
    @field:SerializedName("doorPhone") val doorPhone: String?
) : Serializable {

    /**
     * Declared in the body, so generated equals, hashCode, copy and toString ignore it, and copy()
     * resets it to false.
     */
    @field:SerializedName("isChosenByAnonymous")
    var isChosenByAnonymous: Boolean = false

    /**
     * Has no backing field, so Gson never writes it, and each read rebuilds it from the current
     * city, street and house.
     */
    val formattedAddress: String
        get() = AddressUtils.joinNonBlank(city, street, house)

    /**
     * Compares every constructor property except id with ==, and also ignores isChosenByAnonymous.
     * Coordinates use IEEE equality, so 0.0 matches -0.0 but a NaN latitude never matches.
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
