/*
 * Forwards an image-loaded event for an old-style product card, with its in-selection flag, to the
 * search fragment.
 */
package app.catalog2

import app.catalog.productcard.ProductCardItemOld

internal class OldProductCardImageLoadedHandler(private val fragment: ProductListSearchFragment) :
  (ProductCardItemOld, Boolean) -> Unit {
  override fun invoke(item: ProductCardItemOld, isInSelection: Boolean) {
    fragment.onOldProductCardImageLoaded(item, isInSelection)
  }
}
