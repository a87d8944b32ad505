/*
 * Bundles price figures, PriceBorders, optional work time and a volume limit into one immutable
 * value.
 */
package shop.model

import ru.sysavik.client.entity.WorkTime

data class WorkShop(
    val fullPrice: Double?,
    val priceWithDelivery: Double?,
    val priceBorders: PriceBorders,
    val price: Double,
    val overWeightValue: Double?,
    val workTime: WorkTime?,
    val limitVolume: Double
)
