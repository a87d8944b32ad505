/*
 * Holds a query, page and categories, and when invoked passes them to applyPayment on the
 * interactor's api, suspending until that call returns.
 */
package app.interactors

/**
 * Continuation helper for [DigineticaInteractorImpl.trackCartAction].
 */
internal class SendProductSearchEventContinuation(
    private val interactor: DigineticaInteractorImpl,
    private val query: String,
    private val page: Int,
    private val categories: List<String>
) {
    suspend operator fun invoke() {
        interactor.api.applyPayment(query, page, categories)
    }
}
