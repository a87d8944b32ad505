/*
 * Adapts a boolean callback to the view model's onToggled, ignoring the value and always returning
 * true.
 */
package ru.sysavik.client.orders_impl.ui.order_checkout.view

internal class CheckoutBooleanCallback(private val fragment: OrderCheckoutFragment) : (Boolean) -> Boolean {
    override fun invoke(value: Boolean): Boolean {
        fragment.viewModel.onToggled()
        return true
    }
}
