package ru.sysavik.client.orders_impl.ui.order_checkout.view

import android.widget.TextView

/**
 * Calls the view model's onTextViewAction and ignores the nullable TextView argument.
 */
internal class CheckoutViewCallback(private val fragment: OrderCheckoutFragment) : (TextView?) -> Unit {
    override fun invoke(value: TextView?) {
        fragment.viewModel.onTextViewAction()
    }
}
