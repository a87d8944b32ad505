/*
 * Suspending action that loads the sort list through the view model.
 */
package app.search.state

private class SortsJobLambda(
    private val viewModel: BaseProductListCategoryViewModel,
) {
    suspend operator fun invoke() {
        viewModel.loadSortList()
    }
}
