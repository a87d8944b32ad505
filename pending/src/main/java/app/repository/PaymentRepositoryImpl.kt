package app.repository

import androidx.core.view.h1_2
import payment.CardInfo
import payment.PaymentInfo
import payment.PaymentMethod
import preferences.PreferenceManager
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
     * The store id is read from preferences on every call, so a changed store applies to the next
     * request.
     */
    override suspend fun actualizePaymentMethods(card: String): List<PaymentMethod> =
        paymentService.actualizePaymentMethods(ActualizeCardsRequest(card, preferenceManager.getStoreId()))
            .list.map { h1_2.r(it) }

    override suspend fun getPaymentMethods(): List<PaymentMethod> {
        return paymentService.getPaymentMethods(preferenceManager.getStoreId()).list.map { h1_2.r(it) }
    }

    override suspend fun bindCard(
        googleCard: String?,
        cardholderName: String?
    ): CardInfo =
        paymentService.bindCard(
            when {
                // A non-null googleCard takes precedence: the token request is sent and
                // cardholderName is ignored; only when googleCard is null is the name sent with
                // paymentSystem "android".
                googleCard != null -> BindCardRequest(
                    token = googleCard,
                    store_id = preferenceManager.getStoreId()
                )
                else -> BindCardRequest(
                    cardholderName = cardholderName,
                    paymentSystem = "android",
                    store_id = preferenceManager.getStoreId()
                )
            }
        ).let { CardInfo(it.orderId, it.paymentUrl, it.deepLink) }

    /**
     * The method type "BankCard" is fixed here; Google Pay ids go through getGooglePaymentId with
     * "GooglePay".
     */
    override suspend fun getCardPaymentId(cardId: String): String =
        paymentService.getCardPaymentId(
            CardPaymentMethodIdRequest(
                "BankCard",
                cardId,
                preferenceManager.getStoreId()
            )
        ).id

    override suspend fun actualizeGooglePaymentId(paymentId: String): PaymentInfo =
        paymentService.actualizePaymentId(paymentId).let {
            // A missing payload yields a null url in PaymentInfo rather than failing; the id is
            // always kept.
            PaymentInfo(it.id, it.payload?.url)
        }

    override suspend fun getGooglePaymentId(
        paymentId: String,
        googleTokenCard: String
    ): PaymentInfo =
        paymentService.getGooglePaymentId(
            GooglePaymentMethodIdRequest(
                "GooglePay",
                paymentId,
                googleTokenCard,
                preferenceManager.getStoreId()
            )
        ).let {
            // As with actualization, a null payload gives a null url.
            PaymentInfo(it.id, it.payload?.url)
        }

    /**
     * Returns the refreshed method list, mapped the same way as getPaymentMethods.
     */
    override suspend fun setDefaultCard(cardId: String): List<PaymentMethod> =
        paymentService.setDefaultCard(cardId).list.map { h1_2.r(it) }
}
