/*
 * Watches the shop service, delivery type, address and pickup address together. On each change it
 * publishes the delivery type to live data and passes the matching service and address to the view
 * model's delivery or pickup handler. The combined flow is collected only for these side effects.
 */
package catalog.viewmodel

import app.checkout.DeliveryType
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.pickup.PickupAddress
import ru.sysavik.client.entity.service.ShopService

internal class AddressTypeSubscription(private val viewModel: CatalogViewModel) {

    suspend operator fun invoke() {
        val serviceInteractor = viewModel.serviceInteractor.observeShopService()
        val deliveryType = viewModel.addressInteractor.observeAddressState()
        val address = viewModel.addressInteractor.observeAddress()
        val pickupAddress = viewModel.addressInteractor.observePickupAddress()

        // combine emits nothing until all four flows have emitted once; after that, a change in
        // any one reruns the combiner with the latest values of the other three.
        combine(serviceInteractor, deliveryType, address, pickupAddress, AddressTypeCombiner(viewModel)::invoke)
            .collect()
    }

    private class AddressTypeCombiner(private val viewModel: CatalogViewModel) {

        // Publishes the selected type and refreshes the data for the matching address kind.
        suspend operator fun invoke(
            shopService: ShopService?,
            deliveryType: DeliveryType?,
            address: Address?,
            pickupAddress: PickupAddress?
        ) {
            viewModel.addressTypeLiveData.value = deliveryType
            // A null type, or any other value, is still published but calls neither handler.
            when (deliveryType) {
                DeliveryType.DELIVERY -> viewModel.onDeliveryServiceChanged(shopService, address)
                DeliveryType.PICKUP -> viewModel.onPickupServiceChanged(shopService, pickupAddress)
                else -> Unit
            }
        }
    }
}
