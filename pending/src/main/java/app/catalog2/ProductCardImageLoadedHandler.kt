package app.catalog2

import ru.sysavik.client.catalog_impl.ui.product_list.view.items.ProductCardItem

internal class ProductCardImageLoadedHandler(private val fragment: ProductListSearchFragment) :
  (ProductCardItem, Boolean) -> Unit {
  /**
   * Passes the loaded-image event to the search fragment.
   */
  override fun invoke(item: ProductCardItem, isInSelection: Boolean) {
    fragment.onImageLoadedFor(item, isInSelection)
  }
}
