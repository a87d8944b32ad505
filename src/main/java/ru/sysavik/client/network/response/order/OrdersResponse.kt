/*
 * Holds one page of orders: the OrderResponse list with count, current page and pagesCount for
 * paging.
 */
package ru.sysavik.client.network.response.order

import com.google.gson.annotations.SerializedName
data class OrdersResponse(
    @SerializedName("count") val count: Int,
    @SerializedName("page") val page: Int,
    @SerializedName("pagesCount") val pagesCount: Int,
    @SerializedName("data") val data: List<OrderResponse>,
)
