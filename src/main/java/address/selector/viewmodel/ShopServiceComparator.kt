/*
 * Orders shop services by a fixed rank per subtype, lower rank first, so a default service can be
 * picked from a sorted list.
 */
package address.selector.viewmodel

import ru.sysavik.client.entity.service.ShopService

// Порядок сервисов: экспресс, косметика, обычный, мастер, аптека
class ShopServiceComparator : Comparator<ShopService> {
    override fun compare(a: ShopService, b: ShopService): Int {
        // Example: Regular against Express compares 2 with 0 and gives a positive result, so
        // Express sorts earlier. Two services of the same subtype compare equal.
        return compareValues(when (a) {
            is ShopService.Express -> 0
            is ShopService.Cosmetic -> 1
            is ShopService.Regular -> 2
            is ShopService.Master -> 3
            is ShopService.Pharmacy -> 4
        }, when (b) {
            is ShopService.Express -> 0
            is ShopService.Cosmetic -> 1
            is ShopService.Regular -> 2
            is ShopService.Master -> 3
            is ShopService.Pharmacy -> 4
        })
    }
}
