/*
 * Shows progress and resets the overprice flag. It then refreshes the shop and cart in order
 * before starting the cart-shown analytics.
 */
package cart.viewmodel

import content.ContentState
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal suspend fun CartViewModel.onResumeCoroutine() {
    loadingFlagLive.value = ContentState.PROGRESS
    overpriceDelta.value = false
    checkAndUpdateShopServiceIfShopChanged()
    reloadCartAfterRegistration()
    reloadCart()
    // started as a child of the current coroutine
    coroutineScope { launch { onResumeInnerCoroutine() } }
}
