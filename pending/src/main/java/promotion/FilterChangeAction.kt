/*
 * Reports whether the sort/filter view currently has an active filter to the view model, then
 * sends a filter-applied analytics event built from the current product params.
 */
package promotion

import ru.sysavik.client.core_ui.view.SortFilterView
import ru.sysavik.express.android.R

internal class FilterChangeAction(
    private val fragment: PromotionWithProductsFragment,
) : () -> Unit {
    override fun invoke() {
        // requireView throws if the fragment has no view, so this may only run while the view
        // exists.
        fragment.viewModel.onFilterPageLoaded(fragment.requireView()
            .findViewById<SortFilterView>(
                R.id.sortPromoFilterView
            ).isFilterActive2)

        with(fragment.viewModel) {
            promotionsAnalytics.onFilterApplied(
                data = createProductParams().data,
                meta = createProductParams().meta
            )
        }
    }
}
