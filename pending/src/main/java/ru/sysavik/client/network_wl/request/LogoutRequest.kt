/*
 * Gson request body carrying only the eats_session value as JSON.
 */
package ru.sysavik.client.network_wl.request

import com.google.gson.annotations.SerializedName
data class LogoutRequest(
    @SerializedName("eats_session")
    val eatsSession: String
)
