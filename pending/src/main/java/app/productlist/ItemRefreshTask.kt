package app.productlist

import livedata.ActionEvent
import app.catalog.productcard.ProductCartItem
import app.cart.presentation.CartPresenter

internal class ItemRefreshTask(private val state: SearchResultState, private val item: ProductCartItem) : () -> Unit {
  override fun invoke() {
    // The presenter is fetched again after the refresh event, since it may be gone by then.
    var presenter: CartPresenter? = state.getPresenter()
    if (presenter != null) {
      val event: ActionEvent<Unit>? = presenter.getRefreshEvent()
      if (event != null) {
        event.send(null)
      }
    }
    presenter = state.getPresenter()
    if (presenter != null) {
      // The list item is updated with 0 and false after the refresh event is sent.
      SearchResultState.updateListItemStatic(state, presenter, item, 0, false)
    }
  }
}
