/*
 * Adapts OrderRepository to the OrdersInteractor contract and holds no state of its own beyond the
 * two injected dependencies. Every suspend method wraps a single repository call in withContext on
 * the dispatcher from DispatcherHolder, so callers may invoke them from any coroutine context.
 * hasActiveOrder is the one call made directly on the caller's thread.
 */
package app.interactors

import app.dispatch2.DispatcherHolder
import app.checkout.OrdersInfo
import interactor.OrdersInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import repository.OrderRepository
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.Order
import ru.sysavik.client.entity.orders.OrderDetails
import ru.sysavik.client.entity.orders.OrderStatus

class OrdersInteractorImpl(
    private val ordersRepository: OrderRepository,
    private val dispatchers: DispatcherHolder,
) : OrdersInteractor {
    override suspend fun cancelOrder(orderId: String) = withContext(dispatchers.dispatcher) {
        ordersRepository.cancelOrder(orderId)
    }

    /**
     * Only the creation of the Flow runs on the dispatcher. Collection happens in the collector's
     * context, because withContext does not carry over to a returned Flow.
     */
    override suspend fun observeOrderStatuses(): Flow<List<OrderStatus>> =
        withContext(dispatchers.dispatcher) {
            ordersRepository.observeOrders()
        }

    override suspend fun loadOrders(orderId: Int): OrdersInfo = withContext(dispatchers.dispatcher) {
        ordersRepository.getAllOrders(orderId)
    }

    override suspend fun setSuccessPayment(orderId: String) = withContext(dispatchers.dispatcher) {
        ordersRepository.setSuccessPayment(orderId)
    }

    /**
     * This method is not suspend, so the repository check runs synchronously on whatever thread
     * calls it.
     */
    override fun hasActiveOrder(): Boolean = ordersRepository.hasActiveOrders()

    override suspend fun confirmOrder(orderId: String) = withContext(dispatchers.dispatcher) {
        // Confirming delegates to the repository's repeatOrder with the same id.
        ordersRepository.repeatOrder(orderId)
    }

    override suspend fun getOrderDetails(orderId: Int): OrderDetails =
        withContext(dispatchers.dispatcher) {
            ordersRepository.getOrderDetails(orderId)
        }

    override suspend fun createOrder(
        order: Order,
        address: Address,
        deliveryType: Int,
        timeSlot: String,
        paymentType: String,
        shopId: Long,
        promoId: Long?,
        paymentId: String?
    ): Int? {
        // The Int or null from the repository is returned unchanged, with all arguments passed in
        // declaration order.
        return withContext(dispatchers.dispatcher) {
            ordersRepository.createOrder(
                order,
                address,
                deliveryType,
                timeSlot,
                paymentType,
                shopId,
                promoId,
                paymentId,
            )
        }
    }

    override suspend fun clearOrders() =
        withContext(dispatchers.dispatcher) { ordersRepository.refreshOrders() }
}
