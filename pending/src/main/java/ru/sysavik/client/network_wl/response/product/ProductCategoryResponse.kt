/*
 * Gson model of one product category with its id, name, code, url, optional image and icon, and
 * optional parent id.
 */
package ru.sysavik.client.network_wl.response.product

import com.google.gson.annotations.SerializedName

/**
 * The nested lists are typed as Any, so Gson fills them with generic maps, lists and numbers
 * rather than category objects.
 */
data class ProductCategoryResponse(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("code")
    val code: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("image")
    val image: String?,
    @SerializedName("iconSvg")
    val iconSvg: String?,
    @SerializedName("parentId")
    val parentId: Int?,
    @SerializedName("children")
    val children: List<Any?>?,
    @SerializedName("popularCategoryListId")
    val popularCategoryListId: List<Any?>?,
    @SerializedName("popularProductCategoryListId")
    val popularProductCategoryListId: List<Any?>?
)
