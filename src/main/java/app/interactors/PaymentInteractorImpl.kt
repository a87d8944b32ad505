/*
 * Adapts PaymentCardRepository to PaymentMethodRepository, and each method runs its single
 * repository call inside withContext on the dispatcher from DispatcherHolder. Results that are
 * lists of PaymentMethod are re-sorted by id in ascending order. All other results pass through
 * unchanged. The class keeps no state beyond its two injected dependencies.
 */
package app.interactors

import app.dispatch2.DispatcherHolder
import kotlinx.coroutines.withContext
import payment.CardInfo
import payment.PaymentInfo
import payment.PaymentMethod
import repository.PaymentCardRepository
import repository2.PaymentMethodRepository

/**
 * Implementation for [PaymentMethodRepository]
 */
class PaymentInteractorImpl(
    private val paymentApi: PaymentCardRepository,
    private val dispatchers: DispatcherHolder
) : PaymentMethodRepository {

    override suspend fun getPaymentMethods(address: String): List<PaymentMethod> =
        withContext(dispatchers.dispatcher) {
            // Calls the repository's deleteCard with the address, and its returned list, sorted,
            // is this method's result.
            val cards = paymentApi.deleteCard(address)
            cards.sortedBy { it.id }
        }

    override suspend fun getPaymentMethodList(): List<PaymentMethod> =
        withContext(dispatchers.dispatcher) {
            val cards = paymentApi.getCards()
            // Ascending by id, so ids 7, 2, 5 come back as 2, 5, 7.
            cards.sortedBy { it.id }
        }

    override suspend fun addCard(address: String?, token: String?): CardInfo =
        withContext(dispatchers.dispatcher) {
            paymentApi.bindCard(address, token)
        }

    override suspend fun getCardToken(address: String): String =
        withContext(dispatchers.dispatcher) {
            paymentApi.getPaymentLink(address)
        }

    override suspend fun tokenizeCard(address: String): PaymentInfo =
        withContext(dispatchers.dispatcher) {
            paymentApi.checkPayment(address)
        }

    override suspend fun deleteCard(id: String) {
        withContext(dispatchers.dispatcher) {
            // Passes the id along with a fixed return URI string. Nothing is returned.
            paymentApi.confirmPayment(id, "app.payment://client.example/tokenize/success")
        }
    }

    override suspend fun setDefaultCard(address: String): List<PaymentMethod> =
        withContext(dispatchers.dispatcher) {
            // The repository returns the updated list, which is sorted like the other lists.
            val cards = paymentApi.setDefaultCard(address)
            cards.sortedBy { it.id }
        }
}
