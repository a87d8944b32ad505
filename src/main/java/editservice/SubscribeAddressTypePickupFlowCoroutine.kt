/*
 * Shows progress until both a pickup-shop address and a PICKUP type have been emitted. It then
 * publishes the shop's single service item and its address and switches to content. Any later
 * value from either flow repeats this with the latest shop.
 */
package editservice

import app.checkout.DeliveryType
import app.galvenor.shop.OrderAcceptanceStatus
import app.shop.ShopServiceMapper
import content.ContentState
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import ru.sysavik.client.entity.pickup.PickupAddress
import selectservice.items.ShopServiceItem

internal suspend fun EditServiceViewModel.subscribeToAddressTypeAndPickupAddressFlow() {
    addressMutable.value = ContentState.PROGRESS

    val shopFlow =
        addressInteractor.observePickupAddress()
            .filterIsInstance<PickupAddress.PickupShop>()

    val typeFlow =
        addressInteractor.observeAddressState()
            .filter { it == DeliveryType.PICKUP }

    combine(shopFlow, typeFlow) { shop, _ ->
        // The view model itself is the coroutine scope for loading the shop's services
        launch {
            // Each run replaces the list with one service mapped from the shop, shown as working
            // on schedule with the shop's hours.
            services = listOf(ShopServiceMapper.toShopService(shop))
            serviceItemsMutable.value =
                services.map {
                    ShopServiceItem(
                        it,
                        OrderAcceptanceStatus.WORKS_ON_SCHEDULE,
                        shop.workTime,
                    )
                }
        }
        // Because the block above is launched, these updates may land before the service list is
        // published.
        addressTitleMutable.value = shop.formattedAddress
        addressMutable.value = ContentState.CONTENT
    }
        .collect()
}
