package repository2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import ru.sysavik.client.entity.shop.ShopData
import ru.sysavik.client.entity.shop.ShopStatus
import shop.model.ShopByXmlId

/**
 * observeSelectedShop emits null while no shop is chosen.
 */
interface ShopRepository {

    fun resetShop()

    fun observeSelectedShop(): StateFlow<ShopByXmlId?>

    suspend fun observeShopAvailability(): Flow<Boolean?>

    /**
     * Takes coordinates as strings, longitude first, unlike getShopsByCoordinates.
     */
    suspend fun getShopByXmlId(longitude: String, latitude: String): ShopByXmlId?

    suspend fun getShopStatus(shopId: String): ShopStatus?

    suspend fun getShopsByCoordinates(latitude: Double, longitude: Double): ShopData

    suspend fun setSearchEnabled(hasShop: Boolean)

    fun observeHasShops(): Flow<Boolean?>

    /**
     * Synchronous property; read-only through this interface.
     */
    val isShopSelected: Boolean
}
