package mapping

import payment.PaymentMethod
import ru.sysavik.client.network.response.payment.PaymentMethodResponse

/**
 * Maps a saved payment method; a card is described by the last four digits of its masked number.
 * Unknown system or way names fall back to a plain card.
 */
fun PaymentMethodResponse.toPaymentMethod(): PaymentMethod {
    val system = PaymentMethod.PaymentSystem.values().find { it.name.equals(paymentSystem, true) }
        ?: PaymentMethod.PaymentSystem.VISA
    return PaymentMethod(
        id,
        if (system == PaymentMethod.PaymentSystem.GOOGLE_PAY) maskedNumber else maskedNumber.takeLast(4),
        expiredAt,
        isDefault,
        system,
        PaymentMethod.PaymentWay.values().find { it.name.equals(paymentWay, true) } ?: PaymentMethod.PaymentWay.CARD
    )
}
