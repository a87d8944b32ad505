/*
 * Declares payment-method calls: listing methods by name or in full, adding a card into a
 * CardInfo, and getting a card token. That token can be turned into a PaymentInfo, and the other
 * calls delete a card and set a default, which answers a list of methods.
 */
package repository2

import payment.CardInfo
import payment.PaymentInfo
import payment.PaymentMethod

interface PaymentMethodRepository {

    suspend fun getPaymentMethods(name: String): List<PaymentMethod>

    suspend fun getPaymentMethodList(): List<PaymentMethod>

    /**
     * Both arguments default to null, so it can be called with none.
     */
    suspend fun addCard(year: String? = null, card: String? = null): CardInfo

    suspend fun getCardToken(cardId: String): String

    suspend fun tokenizeCard(token: String): PaymentInfo

    suspend fun deleteCard(value: String)

    suspend fun setDefaultCard(cardId: String): List<PaymentMethod>
}
