/*
 * On a sort/filter change, reads whether the sort filter view's filter is active and passes that
 * flag to the view model.
 */
package app.catalog2

import ru.sysavik.client.core_ui.view.SortFilterView
import ru.sysavik.express.android.R

internal class SortFilterChangeHandler(private val fragment: ProductListFragment) : () -> Unit {
  override fun invoke() {
    fragment.viewModel.onSortFilterChanged(
      activeFilter = fragment.requireView().findViewById<SortFilterView>(R.id.sortFilterView).isFilterActive()
    )
  }
}
