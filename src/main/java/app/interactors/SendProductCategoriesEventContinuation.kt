/*
 * Holds the arguments for a call that runs later; invoking the object suspends on updateCheckout
 * of the interactor's api with the categories, limit, category id and parent categories.
 */
package app.interactors

/**
 * Continuation helper for [DigineticaInteractorImpl.trackOrder].
 */
internal class SendProductCategoriesEventContinuation(
    private val interactor: DigineticaInteractorImpl,
    private val categories: List<String>,
    private val limit: Int,
    private val categoryId: Long?,
    private val parentCategories: List<String>
) {
    suspend operator fun invoke() {
        interactor.api.updateCheckout(categories, limit, categoryId, parentCategories)
    }
}
