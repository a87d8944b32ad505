/*
 * Works as a no-argument callback that fires the owner presenter's empty-cart event with a null
 * value, then redraws one grid card through SearchResultState.updateGridItem.
 */
package app.productlist

import livedata.SingleLiveEvent
import app.catalog.productcard.ProductCardItemOld
import app.cart.presentation.CartPresenter

internal class GoodsRefreshAction(private val state: SearchResultState, private val item: ProductCardItemOld) : () -> Unit {
  override fun invoke() {
    var presenter: CartPresenter? = state.owner
    if (presenter != null) {
      val event: SingleLiveEvent<Unit>? = presenter.emptyCartEvents()
      if (event != null) {
        event.setValue(null)
      }
    }
    // The owner is read again, so if it is null by now the grid card is not redrawn.
    presenter = state.owner
    if (presenter != null) {
      state.updateGridItem(presenter, item, 0, false)
    }
  }
}
