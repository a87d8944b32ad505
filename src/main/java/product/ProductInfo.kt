package product

/**
 * What the cart counter shows beside the count: the unit price, and for goods sold by weight the
 * weight of one unit and its price (a negative weightPrice means the product is not sold by weight).
 */
data class ProductInfo(
    val price: Int,
    val weight: Double,
    val weightPrice: Int
)
