/*
 * Holds one catalog category parsed by Gson; @SerializedName ties each property to its JSON key.
 */
package ru.sysavik.client.network_wl.response.catalog

import com.google.gson.annotations.SerializedName

/**
 * Star-projected lists give Gson no element type, so JSON objects arrive as maps and numbers as
 * doubles.
 */
data class CatalogCategoryResponse(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String,
    @SerializedName("code") val code: String,
    @SerializedName("url") val url: String,
    @SerializedName("image") val image: String?,
    @SerializedName("iconSvg") val iconSvg: String?,
    @SerializedName("parentId") val parentId: Int?,
    @SerializedName("children") val children: List<*>?,
    @SerializedName("popularCategoryListId") val popularCategoryListId: List<*>?,
    @SerializedName("popularProductCategoryListId") val popularProductCategoryListId: List<*>?
)
