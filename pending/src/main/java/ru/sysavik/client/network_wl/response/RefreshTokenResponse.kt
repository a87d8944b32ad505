/*
 * Holds an access and refresh token pair with expiries, using AuthResponse's JSON keys but without
 * a profile.
 */
package ru.sysavik.client.network_wl.response

import com.google.gson.annotations.SerializedName

data class RefreshTokenResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("exp") val accessTokenExpiresUnixTimestamp: Long,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("refresh_exp") val refreshTokenExpiresUnixTimestamp: Long,
)
