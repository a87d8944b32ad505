/*
 * Maps the snake_case token-refresh body to a new access token and refresh token, each with its
 * exp value.
 */
package ru.sysavik.client.network.response

import com.google.gson.annotations.SerializedName

data class RefreshTokenResponse(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("exp")
    val accessTokenExp: Long,
    @SerializedName("refresh_token")
    val refreshToken: String,
    @SerializedName("refresh_exp")
    val refreshTokenExp: Long
)
