/*
 * Declares cart calls: clear, refresh, update, change item counts and look up PriceBorders by id.
 * Synchronous getters answer the current cart and the last cart, and a flow emits the cart; all
 * three may be null.
 */
package repository2

import kotlinx.coroutines.flow.Flow
import ru.sysavik.client.entity.cart.CartData
import shop.model.PriceBorders

interface CartRepository {

    suspend fun clearCart()

    suspend fun refreshCart()

    suspend fun updateCart(cart: CartData)

    suspend fun getPriceBorders(id: String): PriceBorders

    fun getCart(): CartData?

    fun getLastCart(): CartData?

    suspend fun setProductQuantity(productId: Long, count: Int?)

    suspend fun clearCartCache()

    fun observeCart(): Flow<CartData?>

    /**
     * Takes a non-null count, while setProductQuantity accepts a null count.
     */
    suspend fun changeItemCount(productId: Long, count: Int)
}
