/*
 * Fetches one search page through the owner's checkPromoCode, given the state's sort code, query
 * and the page number; with no owner it returns null.
 */
package app.productlist

import app.cart.presentation.CartPresenter
import kotlinx.coroutines.CoroutineScope
import app.product3.ProductsSearchInfo

internal class PageLoadContinuation(private val state: SearchResultState) : suspend (CoroutineScope, Int) -> ProductsSearchInfo? {

  override suspend fun invoke(scope: CoroutineScope, page: Int): ProductsSearchInfo? {
    val presenter: CartPresenter = state.owner ?: return null
    val query: String = state.query
    // A null sort code is sent as an empty string.
    val sortCode: String = state.sortCode.orEmpty()
    return presenter.checkPromoCode(sortCode, query, page)
  }
}
