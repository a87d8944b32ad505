/*
 * Keeps the cart state in step with the cart flow. Each emitted cart, which may be null, is
 * combined with the current shop service mode and the user's address, then refreshed in the view
 * model.
 */
package cart.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import ru.sysavik.client.entity.cart.CartData

internal class CartSubscriptionCoroutine(
    private val viewModel: CartViewModel
) {
    suspend operator fun invoke() {
        viewModel.cartInteractor.observeCart().collect(CartCollector(viewModel))
    }

    internal class CartCollector(
        private val viewModel: CartViewModel
    ) : FlowCollector<CartData?> {
        /**
         * The service flow takes only its first value. A null service mode or address ends this
         * emission without a refresh, so the previous cart state stays.
         */
        override suspend fun emit(cart: CartData?) {
            viewModel.run {
                val serviceMode = serviceInteractor.observeShopService().first() ?: return
                val userAddress = loadAddress() ?: return
                refreshCartState(cart, userAddress, serviceMode)
            }
        }
    }
}
