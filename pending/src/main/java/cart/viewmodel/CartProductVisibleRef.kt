/*
 * Adapts the view model's onCartProductItemVisible to a three-argument function type, passing
 * product, position and visibility through unchanged.
 */
package cart.viewmodel

import app.cart.CartProductItem

internal class CartProductVisibleRef(private val viewModel: CartViewModel) :
    Function3<CartProductItem, Int, Boolean, Unit> {

    override fun invoke(
        product: CartProductItem,
        position: Int,
        visible: Boolean,
    ) = viewModel.onCartProductItemVisible(product, position, visible)
}
