package app.interactors

import app.dispatch2.DispatcherHolder
import kotlinx.coroutines.withContext
import repository2.PromoRepository
import ru.sysavik.client.entity.cart.CartData
import ru.sysavik.client.entity.cart.PromoCode

/**
 * Both calls run on the holder's dispatcher and return the CartData that the repository produces
 * after the change.
 */
internal class PromoCodeInteractorImpl(
    private val dispatchers: DispatcherHolder,
    private val repository: PromoRepository,
) : PromoCodeInteractor {

    override suspend fun addPromoCode(
        code: PromoCode
    ): CartData =
        withContext(dispatchers.getDispatcher()) {
            // The code is passed to the repository unchecked, so duplicate or empty codes are
            // handled there.
            repository.applyPromoCode(code)
        }

    override suspend fun removePromoCode(
        code: PromoCode
    ): CartData =
        withContext(dispatchers.getDispatcher()) {
            repository.removePromoCode(code)
        }

}
