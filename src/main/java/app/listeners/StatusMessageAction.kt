/*
 * Forwards an order acceptance status, title and description unchanged to CatalogFragment2's view
 * model as a shop status that was shown.
 */
package app.listeners

import app.galvenor.shop.OrderAcceptanceStatus

internal class StatusMessageAction(private val own: CatalogFragment2) : (OrderAcceptanceStatus, String, String) -> Unit {
    override fun invoke(status: OrderAcceptanceStatus, title: String, description: String) {
        own.viewModel.onShopStatusShown(status, title, description)
    }
}
