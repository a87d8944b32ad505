/*
 * Applies or removes a PromoCode and returns the cart; removal may return null, while applying
 * always yields a cart.
 */
package repository

public abstract interface PromoCodeRepository {

    public abstract suspend fun applyPromoCode(p0: ru.sysavik.client.entity.cart.PromoCode): ru.sysavik.client.entity.cart.CartData

    public abstract suspend fun removePromoCode(p0: ru.sysavik.client.entity.cart.PromoCode): ru.sysavik.client.entity.cart.CartData?
}
