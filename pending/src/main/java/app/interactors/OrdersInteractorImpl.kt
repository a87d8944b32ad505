package app.interactors

import app.dispatch2.DispatcherHolder
import interactors.OrdersInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import repository2.OrderRepository
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.Order
import ru.sysavik.client.entity.orders.OrderDetails
import ru.sysavik.client.entity.orders.OrderStatus

/**
 * Delegates each call to OrderRepository, switching suspend calls onto the dispatcher from
 * DispatcherHolder so repository work stays off the caller's thread.
 */
class OrdersInteractorImpl(
    private val ordersRepository: OrderRepository,
    private val dispatchers: DispatcherHolder,
) : OrdersInteractor {
    override suspend fun setOrderStatusDialogShowed(orderId: String) = withContext(dispatchers.getDispatcher()) {
        ordersRepository.setOrderStatusDialogShowed(orderId)
    }

    /**
     * Only obtaining the Flow runs on the dispatcher; collection happens in the collector's
     * context unless the repository applies flowOn.
     */
    override suspend fun getOrderStatusesFlow(): Flow<List<OrderStatus>> =
        withContext(dispatchers.getDispatcher()) {
            ordersRepository.getOrderStatusesFlow()
        }

    override suspend fun getAllOrders(orderId: Int) = withContext(dispatchers.getDispatcher()) {
        ordersRepository.getAllOrders(orderId)
    }

    override suspend fun setSuccessPayment(orderId: String) = withContext(dispatchers.getDispatcher()) {
        ordersRepository.setSuccessPayment(orderId)
    }

    /**
     * Not suspend and not wrapped in withContext, so hasOrders runs on whatever thread the caller
     * is on.
     */
    override fun hasActiveOrder(): Boolean = ordersRepository.hasOrders()

    override suspend fun setOrderStatusClicked(orderId: String) = withContext(dispatchers.getDispatcher()) {
        ordersRepository.setOrderStatusClicked(orderId)
    }

    override suspend fun getOrderDetails(orderId: Int): OrderDetails =
        withContext(dispatchers.getDispatcher()) {
            ordersRepository.getOrderDetails(orderId)
        }

    /**
     * Returns the Int produced by the repository, in the same type that getOrderDetails and
     * getAllOrders take.
     */
    override suspend fun createOrder(
        order: Order,
        address: Address,
        deliveryType: Int,
        timeSlot: String,
        paymentType: String,
        shopId: Long,
        promoId: Long?
    ): Int {
        return withContext(dispatchers.getDispatcher()) {
            // Named arguments keep the two String parameters, timeSlot and paymentType, from being
            // swapped.
            ordersRepository.createOrder(
                order = order,
                address = address,
                deliveryType = deliveryType,
                timeSlot = timeSlot,
                paymentType = paymentType,
                shopId = shopId,
                promoId = promoId,
            )
        }
    }

    override suspend fun loadOrderStatuses() =
        withContext(dispatchers.getDispatcher()) { ordersRepository.loadOrderStatuses() }
}
