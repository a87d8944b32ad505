/*
 * Fetches one page of products for the view model's promotion code, sort code and current filters,
 * using an empty filter list when none are set.
 */
package promo.ui.viewmodel

import app.product3.ProductsInfo

internal class PageLoadSuspendFunction(private val viewModel: PromotionViewModel) {
    suspend operator fun invoke(
        page: Int,
    ): ProductsInfo = with(viewModel) {
        productRepository.searchProducts(
            promotionCode,
            filtersInfo?.filters.orEmpty(),
            sortCode,
            page,
        )
    }
}
