/*
 * Handles each order status in its own coroutine, but only for registered sessions.
 */
package app.feature

import app.checkout.RegistrationState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

suspend fun OrderStatusesSubscription(viewModel: MainViewModel) {

    viewModel.ordersInteractor.observeOrderStatuses().collectLatest { data ->
        if (viewModel.profileInteractor.getCurrentSession() == RegistrationState.REGISTERED) {
            data.forEach {
                // These run in viewModel's scope, so collectLatest cancelling this block does not
                // cancel them.
                viewModel.launch {
                    viewModel.handleOrderStatusCoroutine(it)
                }
            }
        }
    }
}
