/*
 * Gson model for one page of product items with the filters offered for them; the paging numbers
 * are non-null Ints, while items and filters may be null.
 */
package ru.sysavik.client.network.response.product

import com.google.gson.annotations.SerializedName
data class ProductsResponse(
    @SerializedName("page")
    val page: Int,
    @SerializedName("count")
    val count: Int,
    @SerializedName("pageSize")
    val pageSize: Int,
    @SerializedName("items")
    val items: List<ProductResponse>?,
    @SerializedName("filters")
    val filters: List<ProductFilterResponse>?
)
