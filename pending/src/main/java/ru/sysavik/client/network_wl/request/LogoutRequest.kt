package ru.sysavik.client.network_wl.request

import com.google.gson.v.b

/**
 * The session to end is identified only by eatsSession.
 */
data class LogoutRequest(
    @b("eats_session")
    val eatsSession: String
)
