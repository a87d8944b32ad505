/*
 * Shows the filter info dialog with the message that filters are unavailable.
 */
package app.catalog2

import ru.sysavik.express.android.R

internal class FiltersUnavailableMessage(private val fragment: ProductListFragment) : (Unit?) -> Unit {
  override fun invoke(ignored: Unit?) {
    fragment.showFilterInfoDialog(
      fragment.getString(R.string.catalog_filters_unavailable)
    )
  }
}
