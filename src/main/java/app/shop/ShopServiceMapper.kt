/*
 * Maps a pickup shop to the ShopService subtype chosen by its shopType, carrying over the shop's
 * id and xmlId. The when is used as a value, so it must cover every shopType the compiler knows
 * of.
 */
package app.shop

import app.model.ShopType
import ru.sysavik.client.entity.pickup.PickupAddress
import ru.sysavik.client.entity.service.ShopService

/**
 * The shop service a pickup shop's store format stands for.
 */
object ShopServiceMapper {
    fun toShopService(shop: PickupAddress.PickupShop): ShopService = when (shop.shopType) {
        ShopType.SYSAVIK -> ShopService.Express(shop.id, shop.xmlId, "")
        ShopType.FAMILY -> ShopService.Regular(shop.id, shop.xmlId, "")
        ShopType.COSMETIC -> ShopService.Cosmetic(shop.id, shop.xmlId, "")
        ShopType.PHARMACY -> ShopService.Pharmacy(shop.id, shop.xmlId, "")
        ShopType.MASTER -> ShopService.Master(shop.id, shop.xmlId, "")
    }
}
