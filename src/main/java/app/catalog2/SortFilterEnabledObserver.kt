/*
 * Shows or hides the sort filter view's filter button according to each received flag.
 */
package app.catalog2

import ru.sysavik.client.core_ui.view.SortFilterView
import ru.sysavik.express.android.R

internal class SortFilterEnabledObserver(private val fragment: ProductListFragment) :
  (Boolean) -> Unit {
  override fun invoke(observable: Boolean) {
    fragment.requireView().findViewById<SortFilterView>(R.id.sortFilterView)
      .setFilterButtonVisible(
        observable,
      )
  }
}
