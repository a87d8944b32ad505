/*
 * Clears the view model's filters, then sends a filter-reset analytics event whose product params
 * are created after the reset.
 */
package promotion

internal class ResetFilterAction(
    private val fragment: PromotionWithProductsFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.resetFilters()
        with(fragment.viewModel) {
            promotionsAnalytics.onFilterReset(
                data = createProductParams().data,
                meta = createProductParams().meta
            )

        }
    }
}
