/*
 * Resolves which shop service applies to the user's stored delivery type. fetchShopService reads
 * the current type and, when it has no service, tries the other type, storing the switch only if
 * that type has one. The other two methods pass straight through to the service repository.
 */
package app.interactors

import app.checkout.DeliveryType
import app.dispatch2.DispatcherHolder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import repository.AddressRepository
import repository.ShopServiceRepository
import repository2.ShopServiceRepository as AppShopServiceRepository
import ru.sysavik.client.entity.service.ShopService

class ServiceInteractorImpl(
    private val dispatchers: DispatcherHolder,
    private val shopRepository: ShopServiceRepository,
    private var addressStorage: AddressRepository,
) : AppShopServiceRepository {

    override suspend fun fetchShopService(): Pair<DeliveryType, ShopService?> {
        return withContext(dispatchers.dispatcher) {
            // Only the first emission is taken, so later changes to the delivery type do not
            // affect this call.
            val address = addressStorage.getDeliveryType().first()
            val service = shopRepository.getShopService(address)

            return@withContext if (service == null) {
                // Fall back to the other delivery type when the current one has no service
                val alternative = when (address) {
                    DeliveryType.DELIVERY -> DeliveryType.PICKUP
                    DeliveryType.PICKUP -> DeliveryType.DELIVERY
                }
                val newService = shopRepository.getShopService(alternative)
                if (newService != null) {
                    // For example, if DELIVERY has no service but PICKUP does, PICKUP is stored
                    // and returned together with its service.
                    addressStorage.setDeliveryType(alternative)
                    return@withContext alternative to newService
                } else {
                    // When neither type has a service, the stored type stays unchanged and the
                    // original type is returned with null.
                    return@withContext address to null
                }
            } else {
                return@withContext address to service
            }
        }
    }

    override suspend fun updateActiveService(service: ShopService) {
        withContext(dispatchers.dispatcher) {
            shopRepository.setShopService(service)
        }
    }

    override fun observeShopService(): StateFlow<ShopService?> {
        // The repository's StateFlow is returned without any dispatcher switch.
        return shopRepository.observeShopService()
    }
}
