/*
 * A suspending fragment extension that hands setup to the view model's handleSetUpEvent.
 */
package ru.sysavik.client.orders_impl.ui.order_checkout.view

private suspend fun OrderCheckoutFragment.CheckoutSetupCoroutine() {
    viewModel.handleSetUpEvent()
}
