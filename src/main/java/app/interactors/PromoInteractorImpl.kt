/*
 * Serves promo data from a PromotionRepository, running both lookups inside withContext on the
 * holder's dispatcher rather than on the calling coroutine's context.
 */
package app.interactors

import app.dispatch2.DispatcherHolder
import interactor.PromoInteractor
import kotlinx.coroutines.withContext
import repository.PromotionRepository
import ru.sysavik.client.entity.promo.Promo
import ru.sysavik.client.entity.promo.Promotion

class PromoInteractorImpl(
    private val dispatcher: DispatcherHolder,
    private val repository: PromotionRepository
) : PromoInteractor {

    override suspend fun getPromo(): Promo? = withContext(dispatcher.dispatcher) {
        repository.getPromos()
    }

    override suspend fun getPromotionById(id: Int): Promotion = withContext(dispatcher.dispatcher) {
        repository.getPromotion(id)
    }
}
