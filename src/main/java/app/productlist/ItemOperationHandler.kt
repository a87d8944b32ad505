/*
 * Wraps SearchResultState.onProductCountChanged as a three-argument function value, passing a list
 * item's count change, direction and position through unchanged.
 */
package app.productlist

import app.catalog.productcard.ProductCartItem
import app.checkout.ChangeDirection

internal class ItemOperationHandler(private val state: SearchResultState) : (ProductCartItem, ChangeDirection, Int) -> Unit {
  override fun invoke(item: ProductCartItem, operation: ChangeDirection, position: Int) {
    state.onProductCountChanged(item, operation, position)
  }
}
