/*
 * Product view data: adult and multi-image flags, gallery items and a single image URL.
 */
package app.product

import app.gallery.ProductImagesItem

data class ProductDetail(
    val isAdult: Boolean,
    val isMultipleImage: Boolean,
    val galleriesItem: List<ProductImagesItem>,
    val singleImageUrl: String
)
