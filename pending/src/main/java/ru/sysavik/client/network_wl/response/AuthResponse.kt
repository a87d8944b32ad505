/*
 * Maps an auth JSON reply to access and refresh tokens, each with its expiry.
 */
package ru.sysavik.client.network_wl.response

import com.google.gson.annotations.SerializedName

import ru.sysavik.client.network_wl.response.profile.ProfileResponse

/**
 * profile is nullable, so a reply may lack the "magniter" object.
 */
data class AuthResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("exp") val accessTokenExpiresUnixTimestamp: Long,
    @SerializedName("magniter") val profile: ProfileResponse?,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("refresh_exp") val refreshTokenExpiresUnixTimestamp: Long,
)
