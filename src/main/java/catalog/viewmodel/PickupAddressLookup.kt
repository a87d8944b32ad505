/*
 * Requests, from the market interactor, the shop matching a pickup shop's xmlId.
 */
package catalog.viewmodel

import ru.sysavik.client.entity.pickup.PickupAddress

internal class PickupAddressLookup(
    private val viewModel: CatalogViewModel,
    private val pickupAddress: PickupAddress
) {
    suspend fun invokeSuspend() {
        // The pickup address must be a PickupShop; any other subtype makes this cast throw.
        val xmlId = (pickupAddress as PickupAddress.PickupShop).xmlId
        viewModel.marketInteractor.getShopByXmlId(xmlId, null)
    }
}
