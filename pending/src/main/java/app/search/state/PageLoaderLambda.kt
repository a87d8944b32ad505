/*
 * Fetches one page of search results for the current category, sort code and filters, using an
 * empty filter list when filtersInfo is null.
 */
package app.search.state

private class PageLoaderLambda(
    private val viewModel: BaseProductListCategoryViewModel,
) {
    suspend operator fun invoke(pageNumber: Int) = viewModel.productInteractor.searchProducts(
            viewModel.currentCategoryCode,
            viewModel.filtersInfo?.filters.orEmpty(),
            viewModel.sortCode,
            pageNumber,
        )
}
