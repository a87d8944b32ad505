/*
 * Holds the minimum and maximum order price and an optional free-delivery price.
 */
package shop.model

data class PriceBorders(
    val minOrderPrice: Double,
    val maxOrderPrice: Double,
    val freeDeliveryPrice: Double?
)
