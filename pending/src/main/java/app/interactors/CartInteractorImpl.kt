package app.interactors

import app.dispatch2.DispatcherHolder
import interactors.CartInteractor
import kotlinx.coroutines.withContext
import repository.CartRepository
import ru.sysavik.client.entity.cart.CartData
import shop.model.PriceBorders

/**
 * Thin wrapper that only moves repository calls onto the injected dispatcher.
 */
class CartInteractorImpl(
    private val dispatchers: DispatcherHolder,
    private val cartRepository: CartRepository
) : CartInteractor {

    /**
     * Every suspending call here hops to the holder's dispatcher, so callers may invoke these from
     * the main thread.
     */
    override suspend fun getPriceBorders(category: String): PriceBorders = withContext(dispatchers.getDispatcher()) {
        cartRepository.getPriceBorders(category)
    }

    override suspend fun syncingAddProduct(productId: Long, count: Int) = withContext(dispatchers.getDispatcher()) {
        cartRepository.updateCartItem(productId, count)
    }

    /**
     * Despite the name, this calls refreshCart, not clearCart; removeCart below is the one that
     * clears.
     */
    override suspend fun clearLocalCart() = withContext(dispatchers.getDispatcher()) {
        cartRepository.refreshCart()
    }

    override suspend fun removeCart() = withContext(dispatchers.getDispatcher()) {
        cartRepository.clearCart()
    }

    override suspend fun loadCart() {
        // the loaded result is not passed on to the caller
        withContext(dispatchers.getDispatcher()) {
            cartRepository.resetCart()
        }
    }

    /**
     * Reads the repository snapshot on the calling thread with no dispatcher switch, so it must
     * stay cheap and non-blocking.
     */
    override fun getLastCart(): CartData = cartRepository.getCartDataSnapshot()

    /**
     * A null quantity is passed straight to the repository, which decides its meaning.
     */
    override suspend fun syncingUpdateProduct(productId: Long, quantity: Int?) = withContext(dispatchers.getDispatcher()) {
        cartRepository.updateCartItemQuantity(productId, quantity)
    }

    override suspend fun actualizeSavedCart(cartData: CartData) = withContext(dispatchers.getDispatcher()) {
        cartRepository.setCartData(cartData)
    }

    /**
     * Wraps the repository stream as a cold flow; nothing runs until a collector subscribes, and
     * null means no cart.
     */
    override fun observeCart(): kotlinx.coroutines.flow.d_2<CartData?> =
        kotlinx.coroutines.flow.f.b(cartRepository.observeCart())

    override fun getCart(): CartData? = cartRepository.getCartData()

}
