/*
 * Writes each received sort query into the sort filter view as its displayed sort text.
 */
package app.catalog2

import ru.sysavik.client.core_ui.view.SortFilterView
import ru.sysavik.express.android.R

internal class SortFilterQueryObserver(private val fragment: ProductListFragment) :
  (String) -> Unit {
  override fun invoke(sortQuery: String) {
    fragment.requireView().findViewById<SortFilterView>(R.id.sortFilterView).setSortText(sortQuery)
  }
}
