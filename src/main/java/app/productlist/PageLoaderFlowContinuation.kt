/*
 * Collects the page loader's result flow into SearchResultState and its owner presenter. Errors
 * other than cancellation go to onError; a success merges every loaded page's products into a copy
 * of the first page, sets its suggestions, applies the page to the state and shows it; loading
 * results do nothing.
 */
package app.productlist

import logging.AppLogger
import app.cart.presentation.CartPresenter
import app.catalog.pagination.PageLoaderImpl
import app.catalog.pagination.Result as PageResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.product3.ProductsSearchInfo
import ru.sysavik.client.entity.product.Product

internal class PageLoaderFlowContinuation(
  private val pageLoader: PageLoaderImpl<ProductsSearchInfo, Product>,
  private val state: SearchResultState
) : suspend (CoroutineScope) -> Unit {

  private class ResultCollector(private val state: SearchResultState) : FlowCollector<PageResult<ProductsSearchInfo>> {
    override suspend fun emit(value: PageResult<ProductsSearchInfo>) {
      val presenter: CartPresenter?
      when (value) {
        is PageResult.Error -> {
          // Cancellations are dropped so a stopped load is not reported as a failure.
          if (value.error !is CancellationException) {
            presenter = state.owner
            if (presenter != null) {
              presenter.onError(value.error)
            }
          }
        }
        is PageResult.Success -> {
          AppLogger.log("On success " + value)
          // first() throws on an empty list, so a success must carry at least one page.
          var innerData: ProductsSearchInfo = value.pages.first()
          val products: MutableList<Product> = ArrayList()
          val I: Iterator<ProductsSearchInfo> = value.pages.iterator()
          while (I.hasNext()) {
            products.addAll(I.next().products)
          }
          // Other fields of the first page are kept; only its products are replaced by those of
          // all pages in order, e.g. pages of 20 and 15 products give 35.
          innerData = innerData.copy(products = products)
          val oSuggestion: List<String> = innerData.suggestions
          // at most three suggestions are shown
          val count: Int = if (oSuggestion.size <= 3) oSuggestion.size else 3
          state.setSuggestions(oSuggestion.subList(0, count))
          // The last argument is true only when no further page follows.
          state.applyPage(innerData, value.refresh, !value.hasMore)
          presenter = state.owner
          if (presenter != null) {
            presenter.showProductsPage(value.index, innerData.products)
          }
        }
        is PageResult.Loading -> Unit
      }
    }
  }

  override suspend fun invoke(scope: CoroutineScope) {
    val flow: Flow<PageResult<ProductsSearchInfo>> = pageLoader.getPageFlow()
    val collector: FlowCollector<PageResult<ProductsSearchInfo>> = ResultCollector(state)
    flow.collect(collector)
  }
}
