/*
 * Collects the page loader's result flow and applies each result to the promotion view model. A
 * success merges the products of every loaded page into a single ProductsInfo built from the first
 * page, then pushes it through applyProducts and onProductsLoaded. An empty merged list only
 * raises the empty-state flag. Errors other than cancellation are logged and posted, and loading
 * states are ignored.
 */
package promo.ui.viewmodel

import app.catalog.pagination.PageLoaderImpl
import app.catalog.pagination.Result
import app.product3.ProductsInfo
import logging.AppLogger
import kotlinx.coroutines.flow.FlowCollector
import ru.sysavik.client.entity.product.Product
import java.util.concurrent.CancellationException

internal class ProductLoadSuspendFunction(
    private val productFlow: PageLoaderImpl<ProductsInfo, Product>,
    private val viewModel: PromotionViewModel,
) {
    suspend operator fun invoke() = productFlow.getPageFlow().collect(ProductFlowCollector(viewModel))

    private class ProductFlowCollector(private val viewModel: PromotionViewModel) : FlowCollector<Result<ProductsInfo>> {

        companion object {
            private const val MESSAGE_EMPTY = ""
        }

        override suspend fun emit(value: Result<ProductsInfo>) {
            when (value) {
                is Result.Success -> {
                    // first() needs at least one page in a Success, because it throws on an empty
                    // list. This first page supplies every field except the product list.
                    val sample = value.pages.first()
                    // Merge the products of all loaded pages into one result
                    val products = value.pages.flatMap { it.products }
                    val pages = sample.copyWithProducts(ArrayList(products))
                    if (pages.products.isNotEmpty()) {
                        // The category comes from the first product only, so a null category
                        // leaves the selected category id and name unchanged.
                        pages.products.firstOrNull()?.category?.run {
                            viewModel.setSelectedCategoryId(id)
                            viewModel.setCategoryName(name)
                        }
                        viewModel.applyProducts(pages, value.hasMore, value.refresh, viewModel.createProductParams())
                        viewModel.onProductsLoaded(pages)
                    } else {
                        viewModel.emptyStateLiveData.value = true
                    }
                }
                is Result.Error -> when (value.error) {
                    is CancellationException -> {
                        /* SKIP */
                    }
                    else -> {
                        AppLogger.e(value.error)
                        // The empty message keeps the loader's error as the cause of the posted
                        // Throwable.
                        viewModel.postError(Throwable(MESSAGE_EMPTY, value.error))
                    }
                }
                is Result.Loading -> {
                    /* SKIP */
                }
            }
        }
    }
}
