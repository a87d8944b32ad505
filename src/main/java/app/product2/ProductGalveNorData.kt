/*
 * Holds a product article with an optional count, price and per-item pricing flag.
 */
package app.product2

data class ProductGalveNorData(
    val count: Double?,
    val price: Double?,
    val isPricePerItem: Boolean?,
    val productArticle: String
)
