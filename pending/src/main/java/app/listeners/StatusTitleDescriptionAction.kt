/*
 * Adapts a three-argument function type so an order acceptance status, title and description go
 * unchanged to the CatalogFragment view model's onStatusMessage.
 */
package app.listeners

import app.galvenor.shop.OrderAcceptanceStatus
import kotlin.jvm.functions.Function3

internal class StatusTitleDescriptionAction(private val own: CatalogFragment) : Function3<OrderAcceptanceStatus, String, String, Unit> {
    override fun invoke(status: OrderAcceptanceStatus, title: String, description: String) {
        CatalogFragment.getViewModel(own).onStatusMessage(status, title, description)
    }
}
