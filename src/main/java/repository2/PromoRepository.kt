/*
 * Declares applying and removing a promo code; applying answers a CartData, and removing may
 * answer null.
 */
package repository2

import ru.sysavik.client.entity.cart.CartData
import ru.sysavik.client.entity.cart.PromoCode

interface PromoRepository {

    suspend fun applyPromoCode(promo: PromoCode): CartData

    suspend fun removePromoCode(promo: PromoCode): CartData?
}
