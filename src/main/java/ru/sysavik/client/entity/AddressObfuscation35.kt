/*
 * Mirrors Address for the constructor properties, with id, coordinates, city, street and house
 * under Gson keys "a" through "f". It has no anonymous-choice flag, so every stored value comes
 * from the constructor. Its comparison method takes an Address argument.
 */
package ru.sysavik.client.entity

import androidx.annotation.Keep
import app.checkout.AddressUtils
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class AddressObfuscation35(
    @field:SerializedName("a") val id: Long,
    @field:SerializedName("b") val latitude: Double,
    @field:SerializedName("c") val longitude: Double,
    @field:SerializedName("d") val city: String,
    @field:SerializedName("e") val street: String,
    @field:SerializedName("f") val house: String,
    @field:SerializedName("comment") val comment: String?,
    @field:SerializedName("entrance") val entrance: String?,
    @field:SerializedName("floor") val floor: String?,
    @field:SerializedName("apartment") val apartment: String?,
    @field:SerializedName("doorPhone") val doorPhone: String?
) : Serializable {

    /**
     * Derived on each read from city, street and house, and left out of JSON because it has no
     * backing field.
     */
    val formattedAddress: String
        get() = AddressUtils.joinNonBlank(city, street, house)

    /**
     * Checks this instance against an Address and skips the ids. Doubles compare with IEEE ==, so
     * NaN coordinates never match.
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
