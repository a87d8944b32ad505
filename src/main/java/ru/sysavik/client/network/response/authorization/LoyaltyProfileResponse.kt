package ru.sysavik.client.network.response.authorization

import com.google.gson.annotations.SerializedName

/**
 * The client's loyalty card profile.
 */
data class LoyaltyProfileResponse(
    @SerializedName("birthDay") val birthDay: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("phone") val phone: String?,
    @SerializedName("loyaltyId") val loyaltyId: String?,
    @SerializedName("loyaltyCard") val loyaltyCard: String?,
    @SerializedName("totalPointBalance") val totalPointBalance: Double?,
    @SerializedName("isNewComarch") val isNewComarch: Boolean?
)
