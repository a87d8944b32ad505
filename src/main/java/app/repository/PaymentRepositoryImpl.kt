/*
 * Implements PaymentCardRepository by sending card and payment requests through PaymentService and
 * turning the responses into PaymentMethod, CardInfo or PaymentInfo values. Most requests carry
 * imVersion, read from PreferenceManager at call time. The class keeps no state of its own, so its
 * methods can be called in any order.
 */
package app.repository

import payment.CardInfo
import payment.PaymentInfo
import payment.PaymentMethod
import app.preferences.PreferenceManager
import mapping.toPaymentMethod
import repository.PaymentCardRepository
import ru.sysavik.client.network.request.payment.ActualizeCardsRequest
import ru.sysavik.client.network.request.payment.BindCardRequest
import ru.sysavik.client.network.request.payment.CardPaymentMethodIdRequest
import ru.sysavik.client.network.request.payment.GooglePaymentMethodIdRequest
import ru.sysavik.client.network.service.PaymentService

class PaymentRepositoryImpl(
    private val paymentService: PaymentService,
    private val preferenceManager: PreferenceManager
) : PaymentCardRepository {

    /**
     * The returned list comes straight from the actualize response, so callers need no separate
     * fetch to see the updated cards.
     */
    override suspend fun deleteCard(card: String): List<PaymentMethod> =
        paymentService.actualizePaymentMethods(ActualizeCardsRequest(card, preferenceManager.imVersion))
            .list.map { it.toPaymentMethod() }

    override suspend fun getCards(): List<PaymentMethod> {
        return paymentService.getPaymentMethods(preferenceManager.imVersion).list.map { it.toPaymentMethod() }
    }

    override suspend fun bindCard(
        googleCard: String?,
        cardholderName: String?
    ): CardInfo =
        paymentService.bindCard(
            when {
                // A non-null googleCard takes precedence even when cardholderName is set, and is
                // sent as successUrl; otherwise cardholderName, possibly null, goes as deepLink
                // with osType "android".
                googleCard != null -> BindCardRequest(
                    successUrl = googleCard,
                    imVersion = preferenceManager.imVersion
                )
                else -> BindCardRequest(
                    deepLink = cardholderName,
                    osType = "android",
                    imVersion = preferenceManager.imVersion
                )
            }
        ).let { CardInfo(it.orderId, it.paymentUrl, it.deepLink) }

    /**
     * Sends the card under the "BankCard" method type and returns only the id from the response.
     */
    override suspend fun getPaymentLink(cardId: String): String =
        paymentService.getCardPaymentId(
            CardPaymentMethodIdRequest(
                "BankCard",
                cardId,
                preferenceManager.imVersion
            )
        ).id

    override suspend fun checkPayment(paymentId: String): PaymentInfo =
        paymentService.actualizePaymentId(paymentId).let {
            // The url is null whenever the response has no payload.
            PaymentInfo(it.id, it.payload?.url)
        }

    override suspend fun confirmPayment(
        paymentId: String,
        googleTokenCard: String
    ): PaymentInfo =
        paymentService.getGooglePaymentId(
            GooglePaymentMethodIdRequest(
                "GooglePay",
                paymentId,
                googleTokenCard,
                preferenceManager.imVersion
            )
        ).let {
            // The result has the same shape as in checkPayment, built from the "GooglePay" request
            // with the token.
            PaymentInfo(it.id, it.payload?.url)
        }

    /**
     * Unlike most calls here, no imVersion is sent, and the refreshed card list is returned.
     */
    override suspend fun setDefaultCard(cardId: String): List<PaymentMethod> =
        paymentService.setDefaultCard(cardId).list.map { it.toPaymentMethod() }
}
