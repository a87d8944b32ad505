/*
 * Shows the filter info dialog with the message that filtering is unavailable because there are
 * too few products.
 */
package app.catalog2

import ru.sysavik.express.android.R

internal class FewProductsFilterMessage(private val fragment: ProductListFragment) : (Unit?) -> Unit {
  override fun invoke(ignored: Unit?) {
    fragment.showFilterInfoDialog(
      fragment.getString(R.string.catalog_filter_unavailable_because_few_products)
    )
  }
}
