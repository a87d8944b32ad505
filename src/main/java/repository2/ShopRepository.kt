package repository2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import ru.sysavik.client.entity.pickup.PickupState
import ru.sysavik.client.entity.shop.ShopData
import ru.sysavik.client.entity.shop.ShopStatus
import shop.model.ShopByXmlId

/**
 * observeSelectedShop emits the pickup state of each shop looked up by getShopByXmlId.
 */
interface ShopRepository {

    fun resetShop()

    fun observeSelectedShop(): SharedFlow<PickupState>

    suspend fun observeShopAvailability(): Flow<Boolean>

    /**
     * Looks a shop up by its xml id and area id.
     */
    suspend fun getShopByXmlId(xmlId: String, shopId: String?): ShopByXmlId?

    suspend fun getShopStatus(shopId: String): ShopStatus?

    suspend fun getShopsByCoordinates(latitude: Double, longitude: Double): ShopData

    suspend fun setSearchEnabled(hasShop: Boolean)

    fun observeHasShops(): Flow<Boolean?>

    fun isShopSelected(): Boolean
}
