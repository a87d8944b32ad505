package ru.sysavik.client.network.response.order

import json.JsonName

/**
 * One page of orders; page and pagesCount locate it, count is a total, data holds this page.
 */
data class OrdersResponse(
    @JsonName("count") val count: Int,
    @JsonName("page") val page: Int,
    @JsonName("pagesCount") val pagesCount: Int,
    @JsonName("data") val data: List<OrderResponse>,
)
