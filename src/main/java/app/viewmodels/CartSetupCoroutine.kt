/*
 * Collects the cart flow and keeps the product detail view model's basket fields in step with the
 * cart entry for the selected product's first offer. setupCartFlow suspends until the flow
 * completes or its coroutine is cancelled. Each emission goes to CartFlowCollector, which updates
 * the count fields, publishes the offer with its quantity, and then calls onProductLoaded.
 */
package app.viewmodels

import ru.sysavik.client.entity.cart.CartData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Coroutine to observe cart changes and update the basket count in ProductDetailViewModel.
 */
class CartSetupCoroutine(
    private val viewModel: ProductDetailViewModel
) {
    suspend fun setupCartFlow() {
        viewModel.cartInteractor.observeCart().collect(CartFlowCollector(viewModel))
    }

    private class CartFlowCollector(
        private val viewModel: ProductDetailViewModel
    ) : FlowCollector<CartData?> {
        override suspend fun emit(value: CartData?) {
            val matchingCart = value?.carts?.firstOrNull { cart ->
                val selectedProduct = viewModel.selectedProduct
                val offer = selectedProduct?.firstOffer
                selectedProduct != null && offer != null && cart.offerId == offer.id
            }

            if (matchingCart != null) {
                viewModel.basketCount = matchingCart.quantity
                // A matching entry with quantity 0 sets the changing flag to false.
                viewModel.basketCountChanging = viewModel.basketCount > 0
                viewModel.selectedProduct?.firstOffer?.let { offer ->
                    viewModel._offerAdded.value = Pair(offer, viewModel.basketCount)
                }
            } else {
                // A null cart or no matching entry leaves basketCount at its previous value.
                viewModel.basketCountChanging = false
            }

            viewModel.onProductLoaded(viewModel.selectedProduct)
        }
    }
}
