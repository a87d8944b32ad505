package app.interactors

/**
 * Continuation helper for [DigineticaInteractorImpl.sendProductSearchEvent].
 */
internal class SendProductSearchEventContinuation(
    private val interactor: DigineticaInteractorImpl,
    private val query: String,
    private val page: Int,
    private val categories: List<String>
) {
    suspend operator fun invoke() {
        // Query, page and categories go to the call unchanged and in order.
        interactor.api.applyPromo(query, page, categories)
    }
}
