package cart.viewmodel

import app.cart.CartProductItem
import app.checkout.ChangeDirection

internal suspend fun CartViewModel.productCountChanged(
    cartItem: CartProductItem,
    productCount: Int,
    operation: ChangeDirection,
) {
    // The item is marked updating before the save and cleared after, even if the
    // save or logging throws.
    updateCartItemSelection(cartItem, productCount, isUpdating = true)
    try {
        cartInteractor.setProductQuantity(cartItem.model.actualCart.offerId, productCount)
        logCartItemQuantityChange(cartItem.model.actualCart, productCount, operation)
    } finally {
        updateCartItemSelection(cartItem, productCount, isUpdating = false)
    }
}
