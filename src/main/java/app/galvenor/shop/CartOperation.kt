package app.galvenor.shop

import ru.sysavik.client.entity.service.ShopService

/**
 * The marketing SDK's point of contact of a service: its code.
 */
fun ShopService.pointOfContact(): String = code

/**
 * The marketing SDK's cart operation [operation] for [shopService]: its system name and the
 * service's point of contact.
 */
fun fetchCartData(shopService: ShopService, operation: ShopOperation): GalveNorShopServiceDataCart =
    GalveNorShopServiceDataCart(
        operationSystemName = "Mobile.${operation.value}Cart",
        pointOfContact = shopService.pointOfContact()
    )
