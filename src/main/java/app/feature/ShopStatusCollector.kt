/*
 * Each availability Boolean triggers a lookup, near the delivery address, of the shop matching the
 * current service; that shop's work time and acceptance status then go to the view model.
 */
package app.feature

import app.checkout.DeliveryType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import shop.model.getAcceptanceStatus
import shop.model.getTodayWorkTime

class ShopStatusCollector(
    private val viewModel: MainViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        updateShopStatus(
            workedOld = value
        )
    }

    private suspend fun updateShopStatus(workedOld: Boolean) {
        // The lookup is skipped unless the delivery type is DELIVERY and no shop is already
        // chosen.
        if (viewModel.addressInteractor.observeAddressState().value != DeliveryType.DELIVERY) return
        if (viewModel.marketInteractor.isShopSelected()) return

        // A null service still reaches the search below, which then matches only shops whose xmlId
        // is null.
        val service = viewModel.serviceInteractor.observeShopService().first()
        val address = viewModel.addressInteractor.getAddress() ?: return
        val data =
            viewModel.marketInteractor.getShopsByCoordinates(address.latitude, address.longitude)
        // The shop matching the currently selected service
        val shop = data.shops.find { it.xmlId == service?.xmlId }
        if (shop != null) {
            val time = getTodayWorkTime(shop)
            val worked = getAcceptanceStatus(shop, workedOld)
            viewModel.handleWorkTimeStatus(worked, time)
        }
    }
}
