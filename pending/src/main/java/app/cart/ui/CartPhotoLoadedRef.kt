/*
 * Adapts a (CartProductItem, Boolean) callback to the cart view model, passing each photo-load
 * result through unchanged.
 */
package app.cart.ui

import app.cart.CartProductItem
import cart.viewmodel.CartViewModel

internal class CartPhotoLoadedRef(
    private val cartViewModel: CartViewModel
) : (CartProductItem, Boolean) -> Unit {

    override fun invoke(item: CartProductItem, isLoaded: Boolean) {
        cartViewModel.onCartProductItemPhotoLoaded(item, isLoaded)
    }
}
