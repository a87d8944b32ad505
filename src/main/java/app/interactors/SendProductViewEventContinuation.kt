/*
 * Stores product, name, stock and session values so a call can run later; invoking it suspends on
 * createOrder of the interactor's api with the product id, categories, name, stock flag and
 * session id.
 */
package app.interactors

/**
 * Continuation helper for [DigineticaInteractorImpl.trackCheckout].
 */
internal class SendProductViewEventContinuation(
    private val interactor: DigineticaInteractorImpl,
    private val productId: String,
    private val categories: List<String>,
    private val productName: String,
    private val price: Int,
    private val inStock: Boolean,
    private val sessionId: String
) {
    suspend operator fun invoke() {
        interactor.api.createOrder(productId, categories, productName, inStock, sessionId)
    }
}
