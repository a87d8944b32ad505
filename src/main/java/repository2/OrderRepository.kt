package repository2

import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.Order
import ru.sysavik.client.entity.orders.OrderDetails
import ru.sysavik.client.entity.orders.OrderStatus
import kotlinx.coroutines.flow.Flow

/**
 * Order ids are strings here but an Int for getOrderDetails.
 */
interface OrderRepository {

    suspend fun cancelOrder(orderId: String)

    suspend fun observeOrderStatuses(): Flow<List<OrderStatus>>

    /**
     * Page-based loading; the page numbering base is set by the implementation.
     */
    suspend fun loadOrders(page: Int): app.checkout.OrdersInfo

    suspend fun setSuccessPayment(orderId: String)

    fun hasActiveOrder(): Boolean

    suspend fun confirmOrder(orderId: String)

    suspend fun getOrderDetails(orderId: Int): OrderDetails

    /**
     * Answers the new order's id, or null when no order was made; orderId is optional, and so is
     * paymentId, a saved card's payment id that pays the order.
     */
    suspend fun createOrder(
        order: Order,
        address: Address,
        selfDelivery: Int,
        shopId: String,
        comment: String,
        deliveryTime: Long,
        orderId: Long?,
        paymentId: String? = null
    ): Int?

    suspend fun clearOrders()
}
