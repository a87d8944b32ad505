package ru.sysavik.client.entity

import androidx.annotation.Keep
import app.checkout.AddressUtils
import serialization.SerializedKey
import java.io.Serializable

@Keep
data class AddressObfuscation34(
    @field:SerializedKey("b") val id: Long,
    @field:SerializedKey("c") val latitude: Double,
    @field:SerializedKey("d") val longitude: Double,
    @field:SerializedKey("e") val city: String,
    @field:SerializedKey("f") val street: String,
    @field:SerializedKey("g") val house: String,
    @field:SerializedKey("comment") val comment: String?,
    @field:SerializedKey("entrance") val entrance: String?,
    @field:SerializedKey("floor") val floor: String?,
    @field:SerializedKey("apartment") val apartment: String?,
    @field:SerializedKey("doorPhone") val doorPhone: String?
) : Serializable {

    /**
     * "a" is taken by this flag, so the letters for id through house start at "b".
     */
    @field:SerializedKey("a")
    var isChosenByAnonymous: Boolean = false

    val formattedAddress: String
        get() = AddressUtils.joinNonBlank(city, street, house)

    /**
     * Takes an Address, not this type, so only the shared field values are compared and id is
     * ignored.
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
