package catalog.viewmodel

import app.analytics.AppScreen
import kotlinx.coroutines.CoroutineScope
import app.logger.AppLogger

internal class ShopCheckJob(private val viewModel: CatalogViewModel) {

    suspend operator fun invoke(scope: CoroutineScope) = with(viewModel) {
        // Only the shop loading below is guarded; a failure here propagates.
        val isLoggedIn = checkLoggedIn()
        try {
            viewModel.shopData = getPickupShopsData(viewModel.pickupAddressFlow.value)
            // A shop matches by service code, while LoadDeliveryTime matches by id against the
            // same selection.
            val currentShop = viewModel.shopData?.shops.orEmpty().firstOrNull {
                it.service.code == shopService.value?.code
            }

            // The pair's flag is true only for an open matched shop, a non-empty profile and a
            // logged-out user; the address defaults to empty.
            addressTypeLiveData.value = (currentShop?.isOpen == true &&
                    !profileInteractor.isEmpty &&
                    !isLoggedIn) to (currentShop?.address.orEmpty())

            analytics.setScreen(AppScreen.CATALOG_SCREEN)
            // With no shops, category availability is cleared only for logged-out users; logged-in
            // users keep the previous value.
            if (viewModel.shopData?.shops.isNullOrEmpty()) {
                if (!isLoggedIn) {
                    categoryAvailableLiveData.value = null
                }
            } else
                viewModel.shopData?.shops?.let { shops -> loadDeliveryTime(shops) }
        } catch (exception: Exception) {
            AppLogger.e(exception)
        }
    }
}
