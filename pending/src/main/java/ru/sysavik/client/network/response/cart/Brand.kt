package ru.sysavik.client.network.response.cart

import ka.b_2

/**
 * Every field defaults to an empty string, so a bare Brand() is valid.
 */
data class Brand(
    @b_2("code")
    val code: String = "",
    @b_2("name")
    val name: String = "",
    @b_2("url")
    val url: String = ""
)
