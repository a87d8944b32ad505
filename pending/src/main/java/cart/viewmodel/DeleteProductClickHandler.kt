/*
 * Deletes the cartItem given at construction; the item passed to invoke is ignored.
 */
package cart.viewmodel

import app.cart.NotAvailableCartItem
import kotlinx.coroutines.launch
import ru.sysavik.client.entity.cart.Cart

internal class DeleteProductClickHandler(
    private val viewModel: CartViewModel,
    private val cartItem: NotAvailableCartItem,
) : Function1<NotAvailableCartItem, Unit> {

    override fun invoke(it: NotAvailableCartItem) {
        val cart = cartItem.model as Cart
        // The deletion is not awaited, so invoke returns before the quantity is set to zero.
        viewModel.launch { viewModel.deleteProduct(cart) }
    }
}
