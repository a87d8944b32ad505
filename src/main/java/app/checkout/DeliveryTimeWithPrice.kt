/*
 * Holds two time values, the second nullable, alongside a price.
 */
package app.checkout

data class DeliveryTimeWithPrice(val cte: Long, val additionalCte: Long?, val price: Double)
