/*
 * Adapts logCartItemTap to a five-argument function type, forwarding item, event, title, new value
 * and old value in the same order.
 */
package cart.viewmodel

import app.cart.CartProductItem
import app.cart.ui.CartEvent

internal class ProductFieldUpdateHandler(private val viewModel: CartViewModel) :
    Function5<CartProductItem, CartEvent, String, String, String, Unit> {

    override fun invoke(
        item: CartProductItem,
        state: CartEvent,
        title: String,
        value: String,
        oldValue: String,
    ) = viewModel.logCartItemTap(item, state, title, value, oldValue)
}
