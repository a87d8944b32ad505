package ru.sysavik.client.network_wl.request

import com.google.gson.v.b

/**
 * Both uuid and eatsSession are required, non-null strings.
 */
data class LoadSessionTokenRequest(
    @b("uuid")
    val uuid: String,
    @b("eats_session")
    val eatsSession: String
)
