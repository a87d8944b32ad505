/*
 * Reads a token and its expiry, mapping the JSON key exp to expireTime.
 */
package ru.sysavik.client.network.response

import com.google.gson.annotations.SerializedName
data class ApiTokenResponse(
    @SerializedName("token") val token: String,
    @SerializedName("exp") val expireTime: Long
)
