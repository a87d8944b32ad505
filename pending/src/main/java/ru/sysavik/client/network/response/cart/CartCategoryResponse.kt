package ru.sysavik.client.network.response.cart

import ka.Json

/**
 * Fields with defaults fall back to an empty string or zero when the key is absent; id and
 * hasProducts have no default, so each must be present in the response.
 */
data class CartCategoryResponse(
    @Json("image") val image: String = "",
    @Json("code") val code: String = "",
    @Json("iconSvg") val iconSvg: String = "",
    @Json("name") val name: String = "",
    @Json("id") val id: Long,
    @Json("url") val url: String = "",
    @Json("parentId") val parentId: Int = 0,
    @Json("hasProducts") val hasProducts: Boolean
)
