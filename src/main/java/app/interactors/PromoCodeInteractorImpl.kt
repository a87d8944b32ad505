/*
 * Forwards applying and removing a promo code to the repository on the holder's dispatcher, and
 * returns the cart that results. When removal yields null, the null is passed to the caller
 * unchanged.
 */
package app.interactors

import app.dispatch2.DispatcherHolder
import kotlinx.coroutines.withContext
import interactor.PromoCodeInteractor
import repository.PromoCodeRepository
import ru.sysavik.client.entity.cart.CartData
import ru.sysavik.client.entity.cart.PromoCode

internal class PromoCodeInteractorImpl(
    private val dispatchers: DispatcherHolder,
    private val repository: PromoCodeRepository,
) : PromoCodeInteractor {

    override suspend fun applyPromoCode(
        code: PromoCode
    ): CartData =
        withContext(dispatchers.dispatcher) {
            repository.applyPromoCode(code)
        }

    override suspend fun removePromoCode(
        code: PromoCode
    ): CartData? =
        withContext(dispatchers.dispatcher) {
            repository.removePromoCode(code)
        }

}
