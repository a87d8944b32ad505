package ru.sysavik.client.network.response.authorization

import com.google.gson.annotations.SerializedName
import ru.sysavik.client.network.response.address.AddressResponse

/**
 * The registered client's profile with the saved delivery addresses.
 */
data class ProfileResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("secondName") val secondName: String,
    @SerializedName("lastName") val lastName: String,
    @SerializedName("email") val email: String,
    @SerializedName("phone") val phone: String,
    @SerializedName("birthDay") val birthDay: String?,
    @SerializedName("loyalty_card") val loyaltyCard: String?,
    @SerializedName("notify_sms") val notificationSMS: Boolean,
    @SerializedName("notify_push") val notificationPush: Boolean,
    @SerializedName("notify_email") val notificationEmail: Boolean,
    @SerializedName("address") val address: List<AddressResponse>?,
    @SerializedName("adult") val isAdult: Boolean,
    @SerializedName("loyaltyId") val loyaltyId: String?,
    @SerializedName("isRegistered") val isRegistered: Boolean? = null
)
