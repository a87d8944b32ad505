/*
 * Sends two analytics events for an unavailable cart item. Product id, name and prices come from
 * the cartItem given at construction. The list index comes from the item passed to invoke.
 * Cart-level values are read again from the view model on every call.
 */
package cart.viewmodel

import androidx.lifecycle.z0_2
import app.cart.NotAvailableCartItem
import ru.sysavik.client.entity.cart.Cart

internal class CartItemAnalyticsHandler(
    private val viewModel: CartViewModel,
    private val cartItem: NotAvailableCartItem,
) : Function2<NotAvailableCartItem, String, Unit> {

    override fun invoke(
        item: NotAvailableCartItem,
        title: String,
    ) {
        val cartData = viewModel.getCartData()
        val isPromoApplied = viewModel.isPromoApplied()
        val cartProduct = cartItem.model as Cart
        // These values stay null when there is no cart data, and each null is sent as an empty
        // string.
        val deliveryTypeName = cartData?.let { z0_2.f(it) }
        val couponName = cartData?.coupons?.let { pc.s_2.r(it) }?.toString()
        val bonusPoints = cartData?.bonusPoints?.toString()
        viewModel.analytics.logServiceInfoDetails(
            cartProduct.productId.toString(),
            cartProduct.name,
            couponName ?: "",
            deliveryTypeName ?: "",
            bonusPoints ?: "",
            isPromoApplied
        )
        viewModel.getAnalyticsCart().showPromo(
            cartProduct.productId.toString(),
            cartProduct.name,
            (viewModel.savingsEvent.value as List<*>?)?.indexOf(item)?.toString() ?: "",
            cartProduct.price.toString(),
            cartProduct.oldPrice.toString(),
            title,
            deliveryTypeName ?: "",
            bonusPoints ?: "",
            isPromoApplied.toString(),
            couponName ?: ""
        )
    }
}
