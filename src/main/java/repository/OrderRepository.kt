/*
 * Declares order operations that take String or Int identifiers: listing, details, creation,
 * cancelling, repeating and marking a payment successful. Orders can be pulled with refreshOrders
 * or watched through observeOrders as OrderStatus lists. hasActiveOrders answers without
 * suspending.
 */
package repository

public abstract interface OrderRepository {

    public abstract suspend fun cancelOrder(p0: String)

    public abstract suspend fun getAllOrders(p0: Int): app.checkout.OrdersInfo

    public abstract suspend fun setSuccessPayment(p0: String)

    public abstract fun hasActiveOrders(): Boolean

    public abstract suspend fun repeatOrder(p0: String)

    public abstract suspend fun getOrderDetails(p0: Int): ru.sysavik.client.entity.orders.OrderDetails

    /**
     * Returns an int; the last two arguments may be null, all others are required.
     */
    public abstract suspend fun createOrder(p0: ru.sysavik.client.entity.Order, p1: ru.sysavik.client.entity.Address, p2: Int, p3: String, p4: String, p5: Long, p6: Long?, p7: String?): Int?

    public abstract suspend fun refreshOrders()

    public abstract fun observeOrders(): kotlinx.coroutines.flow.Flow<List<ru.sysavik.client.entity.orders.OrderStatus>>
}
