/*
 * Forwards each string it receives to the checkout view model's onValueEntered.
 */
package ru.sysavik.client.orders_impl.ui.order_checkout.view

internal class CheckoutCallbackI(private val fragment: OrderCheckoutFragment) : (String) -> Unit {
    override fun invoke(value: String) {
        fragment.viewModel.onValueEntered(value)
    }
}
