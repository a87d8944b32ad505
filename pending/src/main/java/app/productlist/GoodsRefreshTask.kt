package app.productlist

import livedata.ActionEvent
import app.catalog.productcard.ProductCardItemOld
import app.cart.presentation.CartPresenter

internal class GoodsRefreshTask(private val state: SearchResultState, private val item: ProductCardItemOld) : () -> Unit {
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
      // Grid items go through updateGridItemStatic, with 0 and false, after the refresh event.
      SearchResultState.updateGridItemStatic(state, presenter, item, 0, false)
    }
  }
}
