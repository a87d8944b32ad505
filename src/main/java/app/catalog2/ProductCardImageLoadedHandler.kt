/*
 * Forwards an image-loaded event for a product card, with its in-selection flag, to the search
 * fragment.
 */
package app.catalog2

import app.catalog.productcard.ProductCartItem

internal class ProductCardImageLoadedHandler(private val fragment: ProductListSearchFragment) :
  (ProductCartItem, Boolean) -> Unit {
  override fun invoke(item: ProductCartItem, isInSelection: Boolean) {
    fragment.onProductCardImageLoaded(item, isInSelection)
  }
}
