/*
 * Loads shop data for the saved address and fills the outer view model's service items. Progress
 * is shown first and content at the end. The outer view model's repositories, analytics, service
 * list and live data are shared directly.
 */
package app.viewmodels.profile

import app.analytics.AppScreen
import content.ContentState
import mapper.schedule
import mapper.toShopState
import selectservice.items.ShopServiceItem

class SelectServiceShopsCoroutine(
    private val outerViewModel: SelectServiceViewModel,
) {
    suspend operator fun invoke() {
        outerViewModel.contentState.value = ContentState.PROGRESS
        // Without an address it shows content with the items unchanged and stops.
        val address = outerViewModel.addressRepository.getAddress() ?: run {
            outerViewModel.contentState.value = ContentState.CONTENT
            return
        }
        val shops = outerViewModel.shopRepository.getShopsByCoordinates(address.latitude, address.longitude).shops
        val acceptanceStatus = shops.map {
            // Each shop's status is fetched in turn; a missing status counts as inactive.
            val isActive = outerViewModel.shopRepository.getShopStatus(it.id)?.isActive == true
            it.toShopState(isActive)
        }
        val workTime = shops.map { it.schedule() }
        outerViewModel.analytics.logNotificationsScreen(
            screen = AppScreen.SERVICE_EDIT_SCREEN
        )

        outerViewModel.shopServices.forEachIndexed { index, shopService ->
            outerViewModel.analytics.logAboutVersion(shopService.title, shopService.id, (index + 1).toString())
        }
        // The i-th service is paired with the i-th shop's state and schedule. Zip stops at the
        // shorter list, so three services and two shops give two items.
        outerViewModel.mutableItems.value =
                outerViewModel.shopServices
                        .zip(acceptanceStatus)
                        .zip(workTime)
                        .map {
                            ShopServiceItem(it.first.first, it.first.second, it.second)
                        }

        outerViewModel.contentState.value = ContentState.CONTENT
    }
}
