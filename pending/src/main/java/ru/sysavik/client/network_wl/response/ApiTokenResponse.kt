/*
 * Holds a token and its "exp" value, read from JSON through Gson.
 */
package ru.sysavik.client.network_wl.response

import com.google.gson.annotations.SerializedName

data class ApiTokenResponse(
    @SerializedName("token") val token: String,
    @SerializedName("exp") val expireTime: Long
)
