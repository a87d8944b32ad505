/*
 * Wraps FilterViewModel.updateRangeFromInput in a three-argument function type, so it can be
 * passed around as a price-input callback.
 */
package catalog.filter.viewmodel

import catalog.filter.FilterTabItem

/** Обрабатывает изменение фильтра цены — вызывает viewModel.updateRangeFromInput. */
internal class PriceFilterHandler(
    private val viewModel: FilterViewModel
) : (String, FilterTabItem, Boolean) -> Unit {
    /**
     * Forwards all three arguments unchanged and in order.
     */
    override fun invoke(priceValue: String, item: FilterTabItem, send: Boolean) {
        viewModel.updateRangeFromInput(priceValue, item, send)
    }
}
