package ru.sysavik.client.network.request

import serialization.JsonName

/**
 * The token and the isActive flag are always sent together.
 */
data class PushTokenRequest(
    @field:JsonName("tokenFirebase")
    val tokenFirebase: String,
    @field:JsonName("isActive")
    val isActive: Boolean
)
