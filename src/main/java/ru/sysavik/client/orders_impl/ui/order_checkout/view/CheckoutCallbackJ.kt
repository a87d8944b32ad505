/*
 * Forwards each string it receives to the checkout view model's onInputEntered.
 */
package ru.sysavik.client.orders_impl.ui.order_checkout.view

internal class CheckoutCallbackJ(private val fragment: OrderCheckoutFragment) : (String) -> Unit {
    override fun invoke(value: String) {
        fragment.viewModel.onInputEntered(value)
    }
}
