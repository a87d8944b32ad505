/*
 * Suspends for as long as the cart flow runs. Each emitted cart, null included, goes to showCart
 * on the current view, or is dropped when no view is attached.
 */
package app.search.state

import kotlinx.coroutines.flow.collect
import ru.sysavik.client.entity.cart.CartData

/**
 * Обновление стейта из корутины
 */
internal suspend fun SetStateCoroutine(viewModel: ProductListSearchViewModel) {

    viewModel.cartInteractor.observeCart().collect { cartData: CartData? ->
        viewModel.currentView?.showCart(cartData)
    }
}
