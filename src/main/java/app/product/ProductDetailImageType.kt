/*
 * Serializable pairing of a single image URL with a gallery of ProductDetailImage entries.
 */
package app.product

import java.io.Serializable

data class ProductDetailImageType(
    val singleImageUrl: String,
    val galleries: List<ProductDetailImage>
) : Serializable
