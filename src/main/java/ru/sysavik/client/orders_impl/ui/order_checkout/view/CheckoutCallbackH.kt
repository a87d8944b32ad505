/*
 * Forwards each string it receives to the checkout view model's onTextEntered.
 */
package ru.sysavik.client.orders_impl.ui.order_checkout.view

internal class CheckoutCallbackH(private val fragment: OrderCheckoutFragment) : (String) -> Unit {
    override fun invoke(value: String) {
        fragment.viewModel.onTextEntered(value)
    }
}
