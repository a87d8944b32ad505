package ru.sysavik.client.network.response.cart

import ka.Json

/**
 * All three fields lack defaults and nullable types, so each key must be present.
 */
data class CouponResponse(
    @Json("id") val id: Int,
    @Json("code") val code: String,
    @Json("name") val name: String
)
