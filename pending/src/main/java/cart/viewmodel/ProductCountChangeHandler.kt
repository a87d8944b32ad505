/*
 * Starts a quantity save when the count changes. The count comes from the invoked item's model,
 * but the save marks and writes the constructor's cartItem.
 */
package cart.viewmodel

import app.cart.CartItemData
import app.cart.CartProductItem
import app.checkout.ChangeDirection
import kotlinx.coroutines.launch

internal class ProductCountChangeHandler(
    private val viewModel: CartViewModel,
    private val cartItem: CartProductItem,
) : Function2<CartProductItem, ChangeDirection, Unit> {

    override fun invoke(
        item: CartProductItem,
        operation: ChangeDirection,
    ) {
        // The count is read before launching, so the coroutine uses the value from the moment of
        // the call.
        val productCount = (item.model as CartItemData).productCount
        viewModel.launch { viewModel.productCountChanged(cartItem, productCount, operation) }
    }
}
