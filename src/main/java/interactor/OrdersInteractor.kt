package interactor

import repository2.OrderRepository

/**
 * The order calls for the screens; the members are those of the OrderRepository the screens take.
 */
interface OrdersInteractor : OrderRepository
