/*
 * Converts a service code string into a ShopService subtype or its display name. The codes s1 to
 * s4 select specific subtypes, and any other string falls back to Master.
 */
package app.mapping2

import ru.sysavik.client.entity.service.ShopService

/**
 * Each branch builds an instance with empty arguments only to read its serviceName property.
 */
fun String.getServiceName(): String {
    return when (this) {
        "s1" -> ShopService.Pharmacy::serviceName.get(ShopService.Pharmacy("", "", ""))
        "s2" -> ShopService.Express::serviceName.get(ShopService.Express("", "", ""))
        "s3" -> ShopService.Regular::serviceName.get(ShopService.Regular("", "", ""))
        "s4" -> ShopService.Cosmetic::serviceName.get(ShopService.Cosmetic("", "", ""))
        else -> ShopService.Master::serviceName.get(ShopService.Master("", "", ""))
    }
}

fun String.toShopService(): ShopService {
    return when (this) {
        "s1" -> ShopService.Pharmacy("", "", "")
        "s2" -> ShopService.Express("", "", "")
        "s3" -> ShopService.Regular("", "", "")
        "s4" -> ShopService.Cosmetic("", "", "")
        else -> ShopService.Master("", "", "")
    }
}
