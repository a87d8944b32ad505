/*
 * Wraps SearchResultState.onGridProductCountChanged as a three-argument function value, passing a
 * grid card's count change, direction and position through unchanged.
 */
package app.productlist

import app.catalog.productcard.ProductCardItemOld
import app.checkout.ChangeDirection

internal class GoodsOperationHandler(private val state: SearchResultState) : (ProductCardItemOld, ChangeDirection, Int) -> Unit {
  override fun invoke(item: ProductCardItemOld, operation: ChangeDirection, position: Int) {
    state.onGridProductCountChanged(item, operation, position)
  }
}
