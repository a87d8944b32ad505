/*
 * Turns a click at a list position into a category selection on the view model.
 */
package app.catalog2

import app.catalog.productcard.CategoryItem

internal class CartItemClickHandler(private val fragment: ProductListFragment) : (Int) -> Unit {
  override fun invoke(position: Int) {
    // Only a null item is skipped; a non-null item of another type throws ClassCastException here.
    val item = fragment.categoryFastAdapter.getItem(position) as CategoryItem?
    if (item != null) {
      fragment.viewModel.onCategorySelected(item)
    }
  }
}
