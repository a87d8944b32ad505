/*
 * Tracks a price against a threshold: price 750 with border 1000 gives gap 250, percentage 75; any
 * price at or above the border counts as reached.
 */
package model.pricing

data class BorderPrice(val borderPrice: Double, val price: Double, val deliveryPrice: Double?) {
    val gap: Double = if (borderPrice - price > 0) borderPrice - price else 0.0

    val reached: Boolean = gap == 0.0

    val percentage: Int
        get() = if (!reached) (price / borderPrice * 100).toInt() else 100

}
