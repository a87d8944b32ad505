package ru.sysavik.client.network.response.authorization

import ka.b_2

/**
 * Ответ сервера на регистрацию профиля.
 */
data class RegistrationProfileResponse(
    @b_2("access_token")
    val accessToken: String,
    @b_2("exp")
    val accessTokenExp: Long,
    @b_2("refresh_token")
    val refreshToken: String,
    @b_2("refresh_exp")
    val refreshTokenExp: Long,
    @b_2("user")
    val profile: ProfileResponse?,
    @b_2("loyalty")
    val loyaltyProfile: LoyaltyProfileResponse?
)
