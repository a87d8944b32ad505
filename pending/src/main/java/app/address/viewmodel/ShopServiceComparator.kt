/*
 * Orders shop services by a fixed rank per subtype, Express first, then Cosmetic, Regular, Master
 * and Pharmacy. Two services of the same subtype compare equal, so a stable sort keeps their input
 * order.
 */
package app.address.viewmodel

import ru.sysavik.client.entity.service.ShopService

class ShopServiceComparator : Comparator<ShopService> {
    override fun compare(o1: ShopService, o2: ShopService): Int {
        return compareValues(
            when (o1) {
                is ShopService.Express -> 0
                is ShopService.Cosmetic -> 1
                is ShopService.Regular -> 2
                is ShopService.Master -> 3
                is ShopService.Pharmacy -> 4
            },
            when (o2) {
                is ShopService.Express -> 0
                is ShopService.Cosmetic -> 1
                is ShopService.Regular -> 2
                is ShopService.Master -> 3
                is ShopService.Pharmacy -> 4
            }
        )
    }
}
