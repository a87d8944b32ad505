/*
 * Keeps the saved state, presenter, result and step label of StartSearchState.loadRecommendedItems
 * across its suspensions.
 */
package app.productlist

import app.cart.presentation.CartPresenter
import kotlin.coroutines.Continuation

private class LoadRecommendedItemsContinuation(
  private val owner: StartSearchState,
  private val completion: Continuation<*>?
) {
  var savedState: StartSearchState? = null

  var savedPresenter: CartPresenter? = null

  var result: Any? = null

  var label: Int = 0

  fun invokeSuspend(result: Any?): Any? {
    this.result = result
    // the sign bit marks that the call is being resumed
    label = label or Int.MIN_VALUE
    // Re-enters loadRecommendedItems with this same object, carrying the stored result and flagged
    // label back into it.
    return StartSearchState.loadRecommendedItems(owner, this)
  }
}
