/*
 * Sends a range change, with its left and right bounds and a FilterTabItem, to FilterViewModel.
 */
package catalog.filter.viewmodel

import catalog.filter.FilterTabItem

/** Обрабатывает изменение фильтра диапазона значений — вызывает viewModel.applyRangeValues/launchRangeUpdateFor. */
internal class RangeFilterHandler(
    private val viewModel: FilterViewModel
) : (Int, Int, FilterTabItem, Boolean) -> Unit {
    override fun invoke(left: Int, right: Int, item: FilterTabItem, send: Boolean) {
        // The send flag picks the path: (10, 50, item, false) only calls applyRangeValues, while
        // true calls launchRangeUpdateFor.
        if (send) {
            viewModel.launchRangeUpdateFor(left, right, item)
        } else {
            viewModel.applyRangeValues(left, right, item)
        }
    }
}
