/*
 * Looks up the shop for a pickup address by its xmlId; an address that is not a PickupShop fails
 * the cast.
 */
package cart.viewmodel

import ru.sysavik.client.entity.pickup.PickupAddress

internal suspend fun CartViewModel.pickupAddressCoroutine(pickupAddress: PickupAddress) {
    val xmlId = (pickupAddress as PickupAddress.PickupShop).xmlId
    marketInteractor.getShopByXmlId(xmlId, null)
}
