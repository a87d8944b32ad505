/*
 * Gson model for a product search reply, carrying paging numbers, matched categories, query
 * suggestions and the found product items.
 */
package ru.sysavik.client.network.response.product

import com.google.gson.annotations.SerializedName
import ru.sysavik.client.network.response.CategoryResponse

/**
 * Every property is nullable, so Gson leaves any key absent from the JSON as null and callers must
 * check each.
 */
data class ProductSearchResponse(
    @SerializedName("count")
    val count: Int?,
    @SerializedName("pageSize")
    val pageSize: Int?,
    @SerializedName("page")
    val page: Int?,
    @SerializedName("countCategories")
    val countCategories: Int?,
    @SerializedName("categories")
    val categories: List<CategoryResponse>?,
    @SerializedName("suggestions")
    val suggestions: List<String>?,
    @SerializedName("items")
    val items: List<ProductResponse>?
)
