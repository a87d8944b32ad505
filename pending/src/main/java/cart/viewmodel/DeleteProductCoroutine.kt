/*
 * Removes a product from the cart by setting its offer quantity to zero.
 */
package cart.viewmodel

import ru.sysavik.client.entity.cart.Cart

internal suspend fun CartViewModel.deleteProduct(cart: Cart) {
    cartInteractor.setProductQuantity(cart.offerId, 0)
}
