/*
 * Serializable image entry: a URL, a full-screen flag and an optional selectedPhoto value.
 */
package app.product

import java.io.Serializable

data class ProductDetailImage(
    val imageUrl: String,
    val isFullScreen: Boolean,
    val selectedPhoto: Int?
) : Serializable
