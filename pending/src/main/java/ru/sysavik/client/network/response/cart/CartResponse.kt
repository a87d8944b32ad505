package ru.sysavik.client.network.response.cart

import ka.Json

/**
 * Data has no default, so a response without a data object cannot be built.
 */
data class CartResponse(
    @Json("data") val data: Data,
    @Json("message") val message: String = ""
)
