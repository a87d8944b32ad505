package ru.sysavik.client.network.response.authorization

import com.google.gson.annotations.SerializedName

/**
 * Ответ сервера на регистрацию профиля.
 */
data class RegistrationProfileResponse(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("exp")
    val accessTokenExp: Long,
    @SerializedName("refresh_token")
    val refreshToken: String,
    @SerializedName("refresh_exp")
    val refreshTokenExp: Long,
    @SerializedName("user")
    val profile: ProfileResponse?,
    @SerializedName("loyalty")
    val loyaltyProfile: LoyaltyProfileResponse?
)
