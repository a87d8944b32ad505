/*
 * Gson request body sending the Firebase push token together with whether it is active.
 */
package ru.sysavik.client.network.request

import com.google.gson.annotations.SerializedName
data class PushTokenRequest(
    @field:SerializedName("tokenFirebase")
    val tokenFirebase: String,
    @field:SerializedName("isActive")
    val isActive: Boolean
)
