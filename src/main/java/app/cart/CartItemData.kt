package app.cart

import app.cart.ui.CartEvent
import ru.sysavik.client.entity.cart.Cart

/**
 * Данные элемента [CartProductItem]
 */
data class CartItemData(
    val actualCart: Cart,
    val states: List<CartEvent>,
    val savedCart: Cart?,
    var productCount: Int,
)
