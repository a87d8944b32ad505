/*
 * Works as a no-argument callback that fires the owner presenter's empty-cart event with a null
 * value, then redraws one list item through SearchResultState.updateListItem.
 */
package app.productlist

import livedata.SingleLiveEvent
import app.catalog.productcard.ProductCartItem
import app.cart.presentation.CartPresenter

internal class ItemRefreshAction(private val state: SearchResultState, private val item: ProductCartItem) : () -> Unit {
  override fun invoke() {
    var presenter: CartPresenter? = state.owner
    if (presenter != null) {
      val event: SingleLiveEvent<Unit>? = presenter.emptyCartEvents()
      if (event != null) {
        event.setValue(null)
      }
    }
    // The owner is read again, so if it is null by now the list item is not redrawn.
    presenter = state.owner
    if (presenter != null) {
      state.updateListItem(presenter, item, 0, false)
    }
  }
}
