package shop.model

import ru.sysavik.client.entity.WorkTime

/**
 * What the cart's ordering button shows: the price with delivery (and without the discount),
 * the shop's price borders, the cart price, the weight above the limit, today's hours and the
 * volume limit.
 */
data class OrderButtonItem(
    val priceWithDelivery: Double,
    val fullPriceWithDelivery: Double,
    val priceBorders: PriceBorders,
    val cartPrice: Double,
    val overWeight: Double?,
    val workTime: WorkTime,
    val maxVolume: Double
)
