/*
 * Orders OrderStatus values by their status field, using compareValues for the natural ordering.
 */
package catalog.viewmodel

import ru.sysavik.client.entity.orders.OrderStatus

class OrderStatusComparator<T> : Comparator<OrderStatus> {
    override fun compare(left: OrderStatus, right: OrderStatus): Int {
        return compareValues(left.status, right.status)
    }
}
