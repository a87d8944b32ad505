package app.repository

import app.checkout.DeliveryType
import app.preferences.PreferenceManager
import kotlinx.coroutines.flow.StateFlow
import repository.ShopServiceRepository
import ru.sysavik.client.entity.service.ShopService

class ShopServiceRepositoryImpl(
    private val preferenceManager: PreferenceManager
) : ShopServiceRepository {

    override fun observeShopService(): StateFlow<ShopService?> = preferenceManager.shopServiceFlow

    /**
     * Reads the service saved for the given delivery type, not the current one.
     */
    override fun getShopService(addressType: DeliveryType): ShopService? = when (addressType) {
        DeliveryType.PICKUP -> preferenceManager.pickupShopService2
        DeliveryType.DELIVERY -> preferenceManager.deliveryShopService2
    }

    override fun setShopService(service: ShopService) {
        // Stores under whichever delivery type is currently selected; if that is neither known
        // type, the service is not saved.
        when (preferenceManager.addressType) {
            DeliveryType.PICKUP -> preferenceManager.setPickupShopService(service).also {
                // With no delivery service yet (a pickup start), the pickup one stands for it
                // too: an address then taken for delivery has a service to keep or replace (the
                // address manager waits for one).
                if (preferenceManager.deliveryShopService2 == null) preferenceManager.setDeliveryShopService(service)
            }
            DeliveryType.DELIVERY -> preferenceManager.setDeliveryShopService(service)
            else -> {}
        }
    }
}
