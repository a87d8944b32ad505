/*
 * Combines five streams (address, pickup address, delivery type, selected service and the list of
 * shop services) with combine. After each of them has emitted at least once, every new emission
 * maps the latest values to a HeaderDataModel and posts it to serviceMutableLiveData. The mapper
 * chooses the caption, description, address line and search postfix by delivery type. In pickup
 * mode, a PickupShop replaces the selected service with one built from that shop. Collection
 * suspends until the surrounding coroutine is cancelled.
 */
package catalog.viewmodel

import app.checkout.DeliveryType
import app.product.HeaderDataModel
import app.service.CoroutineHelper
import app.shop.ShopServiceMapper
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import ru.sysavik.client.entity.pickup.PickupAddress
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R

internal class RedesignedAddressSubscriber(
    private val viewModel: CatalogViewModel
) {
    suspend fun invokeSuspend() {
        val addressRepository = viewModel.addressInteractor
        val address = addressRepository.observeAddress()
        val pickupAddress = addressRepository.observePickupAddress()
        val deliveryType = addressRepository.observeAddressState()
        val shopService = viewModel.serviceInteractor.observeSelectedService()
        val shopServices = viewModel.shopServicesFlow
        combine(address, pickupAddress, deliveryType, shopService, shopServices) {
            addr, pickup, type, service, services ->
            RedesignedAddressMapper().map(addr, pickup, type, service, services)
        }.collect { result ->
            viewModel.serviceMutableLiveData.value = result
        }
    }

    private class RedesignedAddressMapper {
        fun map(
            address: ru.sysavik.client.entity.Address?,
            pickupAddress: ru.sysavik.client.entity.pickup.PickupAddress?,
            deliveryType: DeliveryType,
            shopService: ShopService?,
            shopServices: List<ShopService>
        ): HeaderDataModel {
            var service = shopService
            var pickup: PickupAddress.PickupShop? = null

            // If pickup is chosen but the pickup address is null or not a PickupShop, pickup stays
            // null and the service from the stream is kept.
            if (deliveryType == DeliveryType.PICKUP) {
                pickup = pickupAddress as? PickupAddress.PickupShop
                pickup?.let {
                    service = ShopServiceMapper.toShopService(it)
                }
            }

            // Each when below is an expression that covers DELIVERY and PICKUP with no else
            // branch, so a new DeliveryType constant needs a branch in every one of them.
            val headerCaptionId = when (deliveryType) {
                DeliveryType.DELIVERY -> R.string.address_selector_delivery
                DeliveryType.PICKUP -> R.string.address_selector_carryout
            }

            val selectedAddressDescription = when (deliveryType) {
                DeliveryType.DELIVERY -> {
                    // In delivery mode the service name is shown only when exactly one shop
                    // service exists. For example, with two services the description is null even
                    // if one is selected.
                    if (service != null && shopServices.size == 1) {
                        CoroutineHelper.serviceName(service)
                    } else {
                        null
                    }
                }
                DeliveryType.PICKUP -> {
                    if (service != null) {
                        CoroutineHelper.serviceName(service)
                    } else {
                        null
                    }
                }
            }

            // Shadows the address parameter. In pickup mode the line comes from the PickupShop, so
            // a pickup address that is not a PickupShop yields null.
            val address = when (deliveryType) {
                DeliveryType.DELIVERY -> {
                    address?.formattedAddress
                }
                DeliveryType.PICKUP -> {
                    pickup?.formattedAddress
                }
            }

            // Uses the service after any pickup override, so in pickup mode the postfix follows
            // the chosen shop.
            val searchPostfix = if (service != null) {
                CoroutineHelper.searchPostfix(service)
            } else {
                null
            }

            return HeaderDataModel(
                caption = headerCaptionId,
                selectedAddressDescription = selectedAddressDescription,
                address = address,
                searchPostfix = searchPostfix
            )
        }
    }
}
