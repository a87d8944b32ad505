/*
 * Gson model of a token response that holds access and refresh tokens, each with an expiry read as
 * a Long from its own JSON key.
 */
package ru.sysavik.client.nordetra.di.responses

import com.google.gson.annotations.SerializedName
internal data class SwitchResponse(
    @SerializedName("access_token")
    val accessToken: String,

    @SerializedName("exp")
    val accessTokenExp: Long,

    @SerializedName("refresh_exp")
    val refreshExp: Long,

    @SerializedName("refresh_token")
    val refreshToken: String
)
