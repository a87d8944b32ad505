/*
 * Each suspend operation runs its CartRepository call inside withContext on the DispatcherHolder's
 * dispatcher, so callers can use it from any coroutine. The non-suspend getLastCart, getCart and
 * observeCart call the repository directly on the caller's thread. The class keeps no state of its
 * own, so all cart data lives in the repository.
 */
package app.interactors

import app.dispatch2.DispatcherHolder
import interactor.CartInteractor
import kotlinx.coroutines.withContext
import repository.CartRepository
import ru.sysavik.client.entity.cart.CartData
import shop.model.PriceBorders

class CartInteractorImpl(
    private val dispatchers: DispatcherHolder,
    private val cartRepository: CartRepository
) : CartInteractor {

    /**
     * withContext returns the block's last value, so the repository's PriceBorders comes back to
     * the caller after the dispatcher switch.
     */
    override suspend fun getPriceBorders(category: String): PriceBorders = withContext(dispatchers.dispatcher) {
        cartRepository.getPriceBorders(category)
    }

    override suspend fun changeItemCount(productId: Long, count: Int) = withContext(dispatchers.dispatcher) {
        cartRepository.setCartItemQuantity(productId, count)
    }

    /**
     * Resets the local cart only; clearCart below also clears it on the server.
     */
    override suspend fun clearCartCache() = withContext(dispatchers.dispatcher) {
        cartRepository.resetCart()
    }

    override suspend fun clearCart() = withContext(dispatchers.dispatcher) {
        cartRepository.clearCart()
    }

    override suspend fun refreshCart() {
        // the loaded result is not passed on to the caller
        withContext(dispatchers.dispatcher) {
            cartRepository.getCartFromServer()
        }
    }

    override fun getLastCart(): CartData? = cartRepository.getLocalCart()

    /**
     * A null quantity is passed through unchanged to updateCartItem. changeItemCount, by contrast,
     * always sends a non-null count to setCartItemQuantity.
     */
    override suspend fun setProductQuantity(productId: Long, quantity: Int?) = withContext(dispatchers.dispatcher) {
        cartRepository.updateCartItem(productId, quantity)
    }

    override suspend fun updateCart(cartData: CartData) = withContext(dispatchers.dispatcher) {
        cartRepository.setCart(cartData)
    }

    /**
     * The repository's cart state as a flow; null means no cart.
     */
    override fun observeCart(): kotlinx.coroutines.flow.Flow<CartData?> =
        cartRepository.observeCart()

    /**
     * getCart reads the repository's getCart, while getLastCart reads getLocalCart.
     */
    override fun getCart(): CartData? = cartRepository.getCart()

}
