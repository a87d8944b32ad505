/*
 * Passes each received categories list to the fragment's sort selection dialog.
 */
package app.catalog2

internal class CategoriesListObserver(private val fragment: ProductListFragment) : (List<*>) -> Unit {
  override fun invoke(categories: List<*>) {
    fragment.showSortSelectionDialog(categories)
  }
}
