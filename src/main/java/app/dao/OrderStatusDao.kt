/*
 * Declares storage for order statuses: a blocking lookup by order id, a Flow that re-emits the
 * full list, and suspend bulk reads, saves and deletes.
 */
package app.dao

import kotlinx.coroutines.flow.Flow
import ru.sysavik.client.entity.orders.OrderStatus

interface OrderStatusDao {
    fun getStatus(orderId: String): OrderStatus?

    fun observeStatuses(): Flow<List<OrderStatus>>

    suspend fun getAllStatuses(): List<OrderStatus>

    suspend fun deleteStatuses(orderIds: List<String>)

    suspend fun saveStatuses(status: Array<OrderStatus>)

    suspend fun updateStatus(status: String)

    suspend fun deleteStatus(status: String)
}
