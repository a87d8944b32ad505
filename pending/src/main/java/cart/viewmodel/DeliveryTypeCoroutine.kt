/*
 * Collects delivery-type changes, stores each one in the view model and then reloads the cart, in
 * that order.
 */
package cart.viewmodel

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

internal class DeliveryTypeCoroutine(private val viewModel: CartViewModel) {
    suspend operator fun invoke() {
        viewModel.addressInteractor.observeDeliveryType()
            .onEach {
                viewModel.setDeliveryType(it)
                viewModel.reloadCart()
            }
            .collect()
    }
}
