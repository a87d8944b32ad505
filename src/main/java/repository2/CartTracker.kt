/*
 * Declares tracking calls for screens, cart totals, cart items, cart actions, checkout steps and
 * placed orders. Every call is synchronous and returns nothing.
 */
package repository2

import java.util.ArrayList
import ru.sysavik.client.entity.cart.Cart

interface CartTracker {

    fun clearCartTracking()

    fun trackScreen(screenName: String)

    fun trackCartTotal(total: Double, items: MutableList<Cart>)

    /**
     * total is an Int here, while trackCartTotal takes a Double, and quantity may be null.
     */
    fun trackCartItems(quantity: Double?, total: Int, items: MutableList<*>)

    fun trackCartAction(action: Int, product: String, items: ArrayList<*>)

    fun trackCheckout(
        checkoutStep: String,
        products: MutableList<*>,
        paymentMethod: String,
        total: Int,
        isDelivery: Boolean,
        coupon: String
    )

    /**
     * orderId may be null. items and products come as separate lists.
     */
    fun trackOrder(
        items: MutableList<*>,
        orderTotal: Int,
        orderId: Long?,
        products: ArrayList<*>
    )
}
