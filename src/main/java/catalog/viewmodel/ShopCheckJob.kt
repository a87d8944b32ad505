package catalog.viewmodel

import app.analytics.AppScreen
import kotlinx.coroutines.CoroutineScope
import logging.AppLogger

internal class ShopCheckJob(private val viewModel: CatalogViewModel) {

    suspend operator fun invoke(scope: CoroutineScope): Unit = with(viewModel) {
        // Only the shop loading below is guarded; a failure here propagates.
        val isPickupSwitcherShown = isPickupMarketingEnabled()
        try {
            viewModel.shopData = findShopByAddress(viewModel.addressLiveData.value)
            // A shop matches by service code, while LoadDeliveryTime matches by id against the
            // same selection.
            val currentShop = viewModel.shopData?.shops.orEmpty().firstOrNull {
                it.serviceCode.code == shopServiceLiveData.value?.code
            }

            // The pair's flag is true only for an open matched shop, a pickup banner not closed
            // before and no pickup switcher; the address defaults to empty.
            addressWithErrorLiveData.value = (currentShop?.isActive == true &&
                    !configInteractor.isUpdateAvailable() &&
                    !isPickupSwitcherShown) to (currentShop?.formattedAddress.orEmpty())

            analytics.logScreenOpened(AppScreen.CATALOG_SCREEN)
            // With no shops, the delivery-time notice is cleared only without the pickup switcher;
            // with it, the previous value stays.
            if (viewModel.shopData?.shops.isNullOrEmpty()) {
                if (!isPickupSwitcherShown) {
                    timeLimitMutableLiveData.value = null
                }
            } else
                viewModel.shopData?.shops?.let { shops -> LoadDeliveryTime(viewModel, shops)(scope) }
        } catch (exception: Exception) {
            AppLogger.e(exception)
        }
    }
}
