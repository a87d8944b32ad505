/*
 * Mirrors Address with the same properties, derived text and comparison. Gson maps the flag, id,
 * coordinates, city, street and house under the single-letter keys "a" through "g". The optional
 * details keep their full key names. A JSON document written for Address therefore does not fill
 * this class's core fields.
 */
package ru.sysavik.client.entity

import androidx.annotation.Keep
import app.checkout.AddressUtils
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class AddressObfuscation34(
    @field:SerializedName("b") val id: Long,
    @field:SerializedName("c") val latitude: Double,
    @field:SerializedName("d") val longitude: Double,
    @field:SerializedName("e") val city: String,
    @field:SerializedName("f") val street: String,
    @field:SerializedName("g") val house: String,
    @field:SerializedName("comment") val comment: String?,
    @field:SerializedName("entrance") val entrance: String?,
    @field:SerializedName("floor") val floor: String?,
    @field:SerializedName("apartment") val apartment: String?,
    @field:SerializedName("doorPhone") val doorPhone: String?
) : Serializable {

    /**
     * Sits outside the constructor, so equals, hashCode and copy skip it, and copy() gives false.
     */
    @field:SerializedName("a")
    var isChosenByAnonymous: Boolean = false

    /**
     * Computed on each access and never serialized, since it has no backing field.
     */
    val formattedAddress: String
        get() = AddressUtils.joinNonBlank(city, street, house)

    /**
     * Takes an Address, not this class, and pairs properties by name. Both ids are ignored, and so
     * are both flags.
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
