/*
 * Declares shop-service calls: a fetch that answers the delivery type paired with a nullable
 * ShopService, an update of the active service, and a StateFlow of it.
 */
package repository2

import app.checkout.DeliveryType
import kotlinx.coroutines.flow.StateFlow
import ru.sysavik.client.entity.service.ShopService

interface ShopServiceRepository {

    suspend fun fetchShopService(): Pair<DeliveryType, ShopService?>

    suspend fun updateActiveService(shopService: ShopService)

    fun observeShopService(): StateFlow<ShopService?>
}
