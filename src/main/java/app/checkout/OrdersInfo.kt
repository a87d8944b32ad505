/*
 * Holds one page of orders with the total count and page count.
 */
package app.checkout

import ru.sysavik.client.entity.Order

data class OrdersInfo(
    val count: Int,
    val page: Int,
    val pagesCount: Int,
    val orders: List<Order>
)
