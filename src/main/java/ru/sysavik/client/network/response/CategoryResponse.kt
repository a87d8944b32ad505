/*
 * Gson-mapped category record that nests itself through children, so one response can carry a
 * whole category tree.
 */
package ru.sysavik.client.network.response

import com.google.gson.annotations.SerializedName

/**
 * Every field except showCpfcBlock is nullable; showCpfcBlock is a primitive boolean, so Gson
 * leaves it false when the key is absent.
 */
data class CategoryResponse(
    @SerializedName("id") val id: Long?,
    @SerializedName("name") val name: String?,
    @SerializedName("code") val code: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("iconSvg") val iconSvg: String?,
    @SerializedName("parentId") val parentId: Int?,
    @SerializedName("children") val children: List<CategoryResponse>?,
    @SerializedName("hasProducts") val hasProducts: Boolean?,
    @SerializedName("popularCategoryListId") val popularCategoryListId: List<Int>?,
    @SerializedName("popularProductCategoryListId") val popularProductCategoryListId: List<Int>?,
    @SerializedName("showCpfcBlock") val showCpfcBlock: Boolean
)
