/*
 * Handles a decrement. It starts the quantity save for the constructor's cartItem using the
 * invoked item's count, then logs the product's prices and the cart's discounted total.
 */
package cart.viewmodel

import app.cart.CartItemData
import app.cart.CartProductItem
import app.checkout.ChangeDirection
import kotlinx.coroutines.launch
import ru.sysavik.client.entity.cart.CartData

internal class ProductDecrementHandler(
    private val viewModel: CartViewModel,
    private val cartItem: CartProductItem,
    private val cartData: CartData,
) : Function1<CartProductItem, Unit> {

    override fun invoke(it: CartProductItem) {
        val replacementJson = it.model as CartItemData
        val productCount = replacementJson.productCount
        // The save is not awaited, so the analytics below are sent before it completes.
        viewModel.launch { viewModel.productCountChanged(cartItem, productCount, ChangeDirection.DECREMENT) }
        val cartProduct = replacementJson.actualCart
        val analyticsCart = viewModel.analytics
        // priceWithDiscount comes from the cartData captured at construction, not from the view
        // model's current cart.
        analyticsCart.logCheckoutSubmitted(
            cartProduct.productId.toString(),
            cartProduct.name,
            cartProduct.oldPrice?.toString() ?: "",
            cartProduct.price.toString(),
            viewModel.isPromoApplied(),
            cartData.priceWithDiscount.toString()
        )
    }
}
