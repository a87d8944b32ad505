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
    @SerializedName("loyalty_id") val loyaltyId: String?,
    @SerializedName("loyalty_card") val loyaltyCard: String?,
    @SerializedName("total_point_balance") val totalPointBalance: Double?,
    @SerializedName("is_new_comarch") val isNewComarch: Boolean?
)
