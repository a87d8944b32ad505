/*
 * Saves the view model's current cart data through the cart interactor.
 */
package cart.viewmodel

internal suspend fun CartViewModel.onPauseCoroutine() {
    val cartData = getCartData()
    cartInteractor.updateCart(cartData)
}
