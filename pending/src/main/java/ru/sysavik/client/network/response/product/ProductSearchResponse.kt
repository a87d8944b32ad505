package ru.sysavik.client.network.response.product

import ka.b_2
import ru.sysavik.client.network.response.CategoryResponse

/**
 * Every field is nullable, so a search reply may leave out any part, and callers must treat a
 * missing count or item list as absent rather than zero or empty.
 */
data class ProductSearchResponse(
    @b_2("count")
    val count: Int?,
    @b_2("pageSize")
    val pageSize: Int?,
    @b_2("page")
    val page: Int?,
    @b_2("countCategories")
    val countCategories: Int?,
    @b_2("categories")
    val categories: List<CategoryResponse>?,
    @b_2("suggestions")
    val suggestions: List<String>?,
    @b_2("items")
    val items: List<ProductResponse>?
)
