/*
 * Forwards a cart's replacement reads and writes, keyed by cartId, to ReplacementRepository. Each
 * call is switched onto the DispatcherHolder's dispatcher with withContext, and the class holds no
 * state of its own.
 */
package app.interactors

import app.dispatch2.DispatcherHolder
import interactor.ReplacementInteractor
import kotlinx.coroutines.withContext
import orders.replacement.OrderReplacements
import orders.replacement.ReplacedProductArticleWithReplacement
import repository.ReplacementRepository

class ReplacementInteractorImpl(
    private val replacementRepository: ReplacementRepository,
    private val dispatchers: DispatcherHolder
) : ReplacementInteractor {

    override suspend fun setReplacements(cartId: String, replacements: ArrayList<ReplacedProductArticleWithReplacement>) = withContext(dispatchers.dispatcher) {
        replacementRepository.setReplacements(cartId, replacements)
    }

    /**
     * The repository's OrderReplacements is returned as is once withContext resumes.
     */
    override suspend fun getReplacements(cartId: String): OrderReplacements = withContext(dispatchers.dispatcher) {
        replacementRepository.getReplacements(cartId)
    }

}
