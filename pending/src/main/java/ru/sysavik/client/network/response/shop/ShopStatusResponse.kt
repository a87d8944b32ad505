package ru.sysavik.client.network.response.shop

import ka.b_2

/**
 * message defaults to an empty string, so it is never null.
 */
data class ShopStatusResponse(
    @b_2("active")
    val isActive: Boolean,
    @b_2("message")
    val message: String = ""
)
