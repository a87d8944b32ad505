package app.replacement

import app.model.Coordinates
import app.model.ShopItem
import app.model.ShopType
import ru.sysavik.client.entity.WorkTime
import ru.sysavik.client.network.response.pickup.Shop

/**
 * Maps a pickup shop answer to a shop list item; a shop without id or coordinates maps to Empty.
 */
object ShopMapper {

    fun toShopItem(shop: Shop): ShopItem {
        val id = shop.id ?: return ShopItem.Empty
        val coordinates = shop.coordinates ?: return ShopItem.Empty
        return ShopItem.ShopContent(
            id = id,
            xmlId = shop.xmlId.orEmpty(),
            shopType = ShopType.values().find { it.code.removeSurrounding("{", "}") == shop.storeFormat } ?: ShopType.SYSAVIK,
            coordinates = Coordinates(coordinates.x, coordinates.y),
            isActive = shop.isActive ?: false,
            workTime = WorkTime(shop.opening.orEmpty(), shop.closing.orEmpty()),
            address = shop.formattedAddress.orEmpty()
        )
    }
}
