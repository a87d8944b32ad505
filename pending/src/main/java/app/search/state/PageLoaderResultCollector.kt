/*
 * Turns each pagination result into view model updates. On success, all loaded pages are merged
 * into one ProductsInfo, passed on as a catalog page, applied as the filter response and used for
 * impression tracking. An error other than cancellation is logged and shown as a retry with a
 * generic message. Any other result is ignored.
 */
package app.search.state

import app.catalog.pagination.Result
import app.product3.ProductsInfo
import kotlinx.coroutines.flow.FlowCollector
import logging.AppLogger
import ru.sysavik.client.entity.product.Product
import ru.sysavik.express.android.R
import java.util.concurrent.CancellationException

private class PageLoaderResultCollector(
    private val viewModel: BaseProductListCategoryViewModel,
) : FlowCollector<Result<ProductsInfo>> {
    override suspend fun emit(value: Result<ProductsInfo>) {
        when (value) {
            is Result.Success -> {
                // Keeps the first page's own data but swaps in the products of every page in
                // order, so pages of 20 and 15 give one object with 35 products; first() throws if
                // pages is empty.
                val products = value.pages.first()
                    .copyWithProducts(value.pages.flatMap { it.products })

                viewModel.onProductsPageReceived(
                    category = products,
                    hasMore = value.hasMore,
                    refresh = value.refresh,
                    analyticsData = Product.AnalyticsData(
                        Product.ProductLocation.CATALOG,
                        listName = "",
                        listId = "",
                    ),
                )
                // Runs after the page is handed over, using the same merged object.
                viewModel.applyFilterResponse(products)

                // Tracks the merged product list, not only the newest page, together with the
                // index from the result.
                viewModel.trackProductsImpression(
                    index = value.index,
                    products = products.products,
                )
            }

            is Result.Error -> {
                // Cancellation is passed over silently, so a cancelled load logs nothing and
                // offers no retry.
                if (value.error !is CancellationException) {
                    AppLogger.e(value.error)
                    viewModel.retryLoad(
                        viewModel.resourceProvider.getString(R.string.catalog_something_went_wrong_error),
                    )
                }
            }

            else -> Unit
        }
    }
}
