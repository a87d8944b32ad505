/*
 * Updates the checkout payment method selector from the chosen method. With no method it shows the
 * choose hint, and with any method other than Google Pay it shows the method's description as the
 * second text.
 */
package ru.sysavik.client.orders_impl.ui.order_checkout.view

import app.featureflag.MobilePayFlag
import payment.PaymentMethod
import ru.sysavik.client.core_ui.view.SelectView
import ru.sysavik.express.android.R

private suspend fun OrderCheckoutFragment.PaymentMethodCoroutine(paymentMethod: PaymentMethod?) {
    when {
        paymentMethod == null -> requireView().findViewById<SelectView>(R.id.paymentMethodSelectView)
            .setHint(getString(R.string.orders_order_checkout_choose))
        paymentMethod.paymentType != PaymentMethod.PaymentSystem.GOOGLE_PAY ->
            requireView().findViewById<SelectView>(R.id.paymentMethodSelectView)
                .setText2(paymentMethod.displayDescription)
        // A Google Pay method is reset when MobilePayFlag is on. Otherwise the selector shows the
        // same choose hint as when there is no method.
        featureToggleRepository.isFeatureEnabled(MobilePayFlag) -> resetPaymentMethod()
        else -> requireView().findViewById<SelectView>(R.id.paymentMethodSelectView)
            .setHint(getString(R.string.orders_order_checkout_choose))
    }
}
