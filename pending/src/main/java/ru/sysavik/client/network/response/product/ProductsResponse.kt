package ru.sysavik.client.network.response.product

import ka.b_2

/**
 * The paging numbers are non-null Ints, while items and filters may be absent, so an empty page
 * can arrive as null rather than an empty list.
 */
data class ProductsResponse(
    @b_2("page")
    val page: Int,
    @b_2("count")
    val count: Int,
    @b_2("pageSize")
    val pageSize: Int,
    @b_2("items")
    val items: List<ProductResponse>?,
    @b_2("filters")
    val filters: List<ProductFilterResponse>?
)
