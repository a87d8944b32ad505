/*
 * Holds one cart category parsed by Gson, with each property bound to the JSON key in its
 * SerializedName annotation.
 */
package ru.sysavik.client.network.response.cart

import com.google.gson.annotations.SerializedName
/**
 * Only id and hasProducts lack Kotlin defaults.
 */
data class CartCategoryResponse(
    @SerializedName("image") val image: String = "",
    @SerializedName("code") val code: String = "",
    @SerializedName("iconSvg") val iconSvg: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("id") val id: Long,
    @SerializedName("url") val url: String = "",
    @SerializedName("parentId") val parentId: Int = 0,
    @SerializedName("hasProducts") val hasProducts: Boolean
)
