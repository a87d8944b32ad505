/*
 * Copies each pickup state from the market interactor into the view model's savings LiveData.
 */
package cart.viewmodel

import kotlinx.coroutines.flow.collect

internal class PickUpStatusCoroutine(private val viewModel: CartViewModel) {
    suspend operator fun invoke() {
        viewModel.marketInteractor.observePickupState().collect {
            viewModel.savingsEventLive.value = it
        }
    }
}
