/*
 * Logs a removal event for the invoked item. It then deletes the constructor's cartItem by setting
 * its quantity to zero and publishes that item as updated.
 */
package cart.viewmodel

import androidx.lifecycle.z0_2
import app.cart.NotAvailableCartItem
import kotlinx.coroutines.launch
import ru.sysavik.client.entity.cart.Cart

internal class CartItemRemovalHandler(
    private val viewModel: CartViewModel,
    private val cartItem: NotAvailableCartItem,
) : Function1<NotAvailableCartItem, Unit> {

    override fun invoke(item: NotAvailableCartItem) {
        val cart = item.model as Cart
        viewModel.analytics.logCitiesCurtainResult(
            cart.productId.toString(),
            cart.name,
            viewModel.getCartData()?.let { z0_2.f(it) } ?: "",
            viewModel.isPromoApplied()
        )
        viewModel.launch { viewModel.deleteProduct(cartItem.model as Cart) }
        // launch returns at once, so this update is posted before the deletion finishes.
        viewModel.cartItemUpdateEventLive.value = cartItem
    }
}
