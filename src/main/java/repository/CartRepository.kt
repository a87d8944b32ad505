/*
 * Declares cart access: a locally held CartData, loads from the server, and per-item quantity
 * changes keyed by a Long id. Every read returns CartData?, and observeCart is a StateFlow, so a
 * collector gets its current value at once.
 */
package repository

public abstract interface CartRepository {

    public abstract suspend fun clearCart()

    public abstract suspend fun getPriceBorders(p0: String): shop.model.PriceBorders

    public abstract fun getCart(): ru.sysavik.client.entity.cart.CartData?

    public abstract fun getLocalCart(): ru.sysavik.client.entity.cart.CartData?

    public abstract suspend fun updateCartItem(p0: Long, p1: Int?)

    /**
     * Loads the cart from the server; null when the server cart is empty.
     */
    public abstract suspend fun getCartFromServer(): ru.sysavik.client.entity.cart.CartData?

    public abstract fun observeCart(): kotlinx.coroutines.flow.StateFlow<ru.sysavik.client.entity.cart.CartData?>

    /**
     * Unlike updateCartItem, this method requires a non-null quantity.
     */
    public abstract suspend fun setCartItemQuantity(p0: Long, p1: Int)

    public abstract fun setCart(p0: ru.sysavik.client.entity.cart.CartData): Unit

    public abstract fun resetCart(): Unit
}
