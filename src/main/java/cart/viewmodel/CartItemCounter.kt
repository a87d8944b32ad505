package cart.viewmodel

import app.cart.CartProductItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import repository2.CartRepository

/**
 * Changes the quantity of a cart row: the row shows the new count at once (and is redrawn through
 * [notify]), the basket on the server is updated, and the cart flow then brings the new totals.
 */
internal class CartItemCounter(
    private val scope: CoroutineScope,
    private val cartRepository: CartRepository,
    private val notify: (CartProductItem, Int, Boolean) -> Unit
) {
    fun changeCount(cartItem: CartProductItem, isIncrement: Boolean) {
        val count = if (isIncrement) cartItem.model.productCount + 1 else cartItem.model.productCount - 1
        setCount(count.coerceAtLeast(0), cartItem)
    }

    fun setCount(count: Int, cartItem: CartProductItem) {
        cartItem.model.productCount = count
        notify(cartItem, count, true)
        scope.launch {
            cartRepository.setProductQuantity(cartItem.model.actualCart.offerId, count)
        }
    }
}
