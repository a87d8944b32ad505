/*
 * Ignores a counter click; CartProductItem uses it as the default click listener.
 */
package app.cart

import app.checkout.ChangeDirection

/**
 * Пустой обработчик клика [CartProductItem]
 */
internal object NoOpClickListener : (CartProductItem, ChangeDirection) -> Unit {
    override fun invoke(item: CartProductItem, changeDirection: ChangeDirection) {}
}
