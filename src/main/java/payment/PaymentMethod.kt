/*
 * Describes one payment method and derives three things from its fields: whether it is valid, a
 * coarse kind and a display label. Validity and kind are fixed when the object is built, but the
 * label is worked out again on each read. Each payment system carries a drawable resource id for
 * its icon. The class is Serializable, so its Date and enum fields travel with it.
 */
package payment

import java.io.Serializable
import java.util.Date
import ru.sysavik.client.network.R

data class PaymentMethod(
    val id: String,
    val description: String,
    val expiredAt: Date?,
    val isDefault: Boolean,
    val paymentType: PaymentSystem,
    val paymentWay: PaymentWay
) : Serializable {

    /**
     * Checked once at construction against the clock, so the value does not change as time passes.
     * Google Pay is always valid. Any other system needs a non-null expiry strictly after now, so
     * a null expiry makes it invalid.
     */
    val isValid: Boolean =
        paymentType == PaymentSystem.GOOGLE_PAY || (expiredAt != null && Date().before(expiredAt))

    /**
     * Set once at construction. Every system except Google Pay and SberPay, for example VISA or
     * MIR, falls to CARD.
     */
    val kind: PaymentKind = when (paymentType) {
        PaymentSystem.GOOGLE_PAY -> PaymentKind.GOOGLE_PAY
        PaymentSystem.SBER_PAY -> PaymentKind.SBER_PAY
        else -> PaymentKind.CARD
    }

    /**
     * For VISA with description " 1234 ", this gives the dots, a space and "1234". Google Pay
     * shows its description as is, untrimmed.
     */
    val displayDescription: String
        get() =
            if (paymentType == PaymentSystem.GOOGLE_PAY) description
            else "···· ${description.trim()}"

    /**
     * icon holds a drawable resource id from the network module's R class.
     */
    enum class PaymentSystem(val icon: Int) {
        GOOGLE_PAY(R.drawable.orders_payment_methods_google_pay),
        VISA(R.drawable.orders_payment_methods_visa_card),
        MIR(R.drawable.orders_payment_methods_world_card),
        MASTERCARD(R.drawable.orders_payment_methods_master_card),
        JCB(R.drawable.orders_payment_methods_jcb_card),
        DISCOVER(R.drawable.orders_payment_methods_discover_card),
        MAESTRO(R.drawable.orders_payment_methods_maestro_card),
        SBER_PAY(R.drawable.orders_payment_methods_sber_pay)
    }

    /**
     * None of isValid, kind or displayDescription reads this. It is only carried with the method.
     */
    enum class PaymentWay {
        CARD,
        CARD_BINDING,
        CARD_MOTO,
        CARD_PRESENT,
        SBRF_SBOL,
        UPOP,
        FILE_BINDING,
        SMS_BINDING,
        P2P,
        P2P_BINDING,
        PAYPAL,
        MTS,
        APPLE_PAY,
        APPLE_PAY_BINDING,
        ANDROID_PAY,
        ANDROID_PAY_BINDING,
        GOOGLE_PAY_CARD,
        GOOGLE_PAY_CARD_BINDING,
        GOOGLE_PAY_TOKENIZED,
        GOOGLE_PAY_TOKENIZED_BINDING,
        SAMSUNG_PAY,
        SAMSUNG_PAY_BINDING,
        IPOS, SBERPAY, SBERID
    }

}
