/*
 * Accepts a cart item, its event and three description strings, and ignores them all; it is
 * CartProductItem's default change-description listener.
 */
package app.cart

import app.cart.ui.CartEvent

/**
 * Пустой обработчик описания изменений [CartProductItem]
 */
internal object NoOpChangeDescriptionListener : (CartProductItem, CartEvent, String, String, String) -> Unit {
    override fun invoke(
        item: CartProductItem,
        state: CartEvent,
        previousQuantityDescription: String,
        quantityDescription: String,
        priceChangesDescription: String
    ) {}
}
