package ru.sysavik.client.entity

import androidx.annotation.Keep
import app.checkout.AddressUtils
import serialization.SerializedKey
import java.io.Serializable

/**
 * Has no isChosenByAnonymous. Payloads mapped to this class drop that flag, and "a" means id here.
 */
@Keep
data class AddressObfuscation35(
    @field:SerializedKey("a") val id: Long,
    @field:SerializedKey("b") val latitude: Double,
    @field:SerializedKey("c") val longitude: Double,
    @field:SerializedKey("d") val city: String,
    @field:SerializedKey("e") val street: String,
    @field:SerializedKey("f") val house: String,
    @field:SerializedKey("comment") val comment: String?,
    @field:SerializedKey("entrance") val entrance: String?,
    @field:SerializedKey("floor") val floor: String?,
    @field:SerializedKey("apartment") val apartment: String?,
    @field:SerializedKey("doorPhone") val doorPhone: String?
) : Serializable {

    val formattedAddress: String
        get() = AddressUtils.joinNonBlank(city, street, house)

    /**
     * The argument is an Address. All ten fields except id must match, with Double == so NaN
     * coordinates never compare equal.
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
