/*
 * Declares pickup calls: listing shops for a CityEntity, selecting a shop, and finding the nearest
 * pickup point by map point and zoom, which may answer null.
 */
package repository2

import app.model.CityEntity
import app.model.ShopItem
import com.yandex.mapkit.geometry.Point
import ru.sysavik.client.entity.pickup.PickupAddress

interface PickupRepository {

    suspend fun searchPickupShops(city: CityEntity): List<ShopItem.ShopContent>

    suspend fun selectPickupShop(shop: PickupAddress.PickupShop)

    suspend fun getNearestPickupPoint(
        point: Point,
        zoom: Int
    ): CityEntity?
}
