package ru.sysavik.client.network_wl.response.order

import com.google.gson.v.b

/**
 * The "sing" key and property keep that spelling, so renaming either breaks the mapping.
 */
data class CurrenceResponse(
    @b("code")
    val code: String,
    @b("sing")
    val sing: String
)
