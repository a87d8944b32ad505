/*
 * Gson request body pairing a uuid with an eats_session value as JSON.
 */
package ru.sysavik.client.network_wl.request

import com.google.gson.annotations.SerializedName
data class LoadSessionTokenRequest(
    @SerializedName("uuid")
    val uuid: String,
    @SerializedName("eats_session")
    val eatsSession: String
)
