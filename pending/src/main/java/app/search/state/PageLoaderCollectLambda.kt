/*
 * Suspends while collecting the loader's pageFlow and hands each emitted result to a
 * PageLoaderResultCollector for the same view model; it returns only when the flow completes.
 */
package app.search.state

import app.catalog.pagination.PageLoaderImpl
import app.product3.ProductsInfo
import ru.sysavik.client.entity.product.Product

private class PageLoaderCollectLambda(
    private val loader: PageLoaderImpl<ProductsInfo, Product>,
    private val viewModel: BaseProductListCategoryViewModel,
) {
    suspend operator fun invoke() {
        loader.pageFlow.collect(PageLoaderResultCollector(viewModel))
    }
}
