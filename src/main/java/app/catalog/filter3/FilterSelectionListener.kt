/*
 * Callback passed to FilterTabSetup: for a position, it reads the row from whichever adapter
 * isEnabled names and reports its code and name to trackSelection.
 */
package app.catalog.filter3

import catalog.filter.Filterable
import app.product3.ProductFilter

internal class FilterSelectionListener(private val fragment: FilterFragment, private val isEnabled: Boolean) :
    (Int) -> Unit {
    override fun invoke(position: Int) {
        // Rows that are not a ProductFilter or Filterable are skipped.
        if (isEnabled) {
            val item = fragment.tabFastAdapter.getItem(position)?.model
            if (item is ProductFilter) {
                fragment.viewModel.trackSelection(item.code, item.name)
            }
        } else {
            fragment.selectFastAdapter.getItem(position).apply {
                if (this is Filterable) {
                    fragment.viewModel.trackSelection(code, name)
                }
            }
        }
    }
}
