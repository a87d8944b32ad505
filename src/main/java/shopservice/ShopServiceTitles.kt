package shopservice

import ru.sysavik.client.entity.service.ShopService

/**
 * The name of the service the user switches to.
 */
fun ShopService.toSelectedTitle(): String = serviceName

/**
 * The name of the service the user leaves.
 */
fun ShopService.toUnselectedTitle(): String = serviceName
