/*
 * Handles a back press on the product list by informing the view model and deciding whether the
 * press was consumed.
 */
package app.catalog2

import androidx.activity.OnBackPressedCallback

internal class BackPressCallback(private val fragment: ProductListFragment) :
  (OnBackPressedCallback) -> Boolean {
  override fun invoke(callback: OnBackPressedCallback): Boolean {
    fragment.viewModel.onBackPressed()
    // Returning true marks the press as handled here; false reports it as not handled.
    return if (fragment.isCallFromCartStatic) {
      fragment.goBackToCart()
      true
    } else {
      false
    }
  }
}
