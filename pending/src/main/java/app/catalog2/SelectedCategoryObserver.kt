/*
 * Opens the fragment's category selection dialog for each selected category it receives.
 */
package app.catalog2

import ru.sysavik.client.catalog_impl.models.SelectedCategory

internal class SelectedCategoryObserver(private val fragment: ProductListFragment) :
  (SelectedCategory) -> Unit {
  override fun invoke(category: SelectedCategory) {
    fragment.showCategorySelectionDialog(category)
  }
}
