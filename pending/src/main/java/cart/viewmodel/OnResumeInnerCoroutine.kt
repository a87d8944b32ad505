/*
 * Starts the cart-shown analytics in the view model's own scope and returns without waiting for
 * it.
 */
package cart.viewmodel

import kotlinx.coroutines.launch

internal suspend fun CartViewModel.onResumeInnerCoroutine() {
    launch { sendOnCartShowAnalyticsCoroutine() }
}
