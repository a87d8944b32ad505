/*
 * Sets the type and state of the checkout pay button from the given payment kind.
 */
package ru.sysavik.client.orders_impl.ui.order_checkout.view

import payment.PaymentKind
import ru.sysavik.client.core_ui.view.PayButton
import ru.sysavik.express.android.R

internal suspend fun OrderCheckoutFragment.PayButtonCoroutine(paymentKind: PaymentKind) {
    val button = requireView().findViewById<PayButton>(R.id.payButton)
    when (paymentKind) {
        /**
         * Обычная кнопка оплаты
         */
        PaymentKind.GOOGLE_PAY -> {
            // Google Pay is shown as a CARD-type button with state false. For example, GOOGLE_PAY
            // gives type CARD and false.
            button.type = PaymentKind.CARD
            button.setButtonState(false)
        }
        else -> {
            // Every other kind keeps its own type with state true, so CARD gives type CARD and
            // true.
            button.type = paymentKind
            button.setButtonState(true)
        }
    }
}
