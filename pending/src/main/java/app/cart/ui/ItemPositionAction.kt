/*
 * Turns a combined-list position into a quantity-change call on the view model, but only for cart
 * product rows. Other row types are ignored.
 */
package app.cart.ui

import app.cart.CartProductItem

internal class ItemPositionAction(
    private val cartFragment: CartFragment
) : (Int) -> Unit {

    override fun invoke(position: Int) {
        val adapter = cartFragment.cartFastAdapter
        val item = adapter.getItem(position)
        if (item is CartProductItem) {
            val itemId = adapter.getItemId(position)
            // The position is looked up by item id in cartProductsAdapter rather than reusing the
            // incoming position.
            val adapterPosition = cartFragment.cartProductsAdapter.getAdapterPosition(itemId)
            cartFragment.cartViewModel.onCartItemQuantityChanged(item, adapterPosition)
        }
    }
}
