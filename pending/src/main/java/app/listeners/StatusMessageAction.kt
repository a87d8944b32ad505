package app.listeners

import app.galvenor.shop.OrderAcceptanceStatus
import kotlin.jvm.functions.Function3

/**
 * Same forwarding as on the first catalog screen.
 */
internal class StatusMessageAction(private val own: CatalogFragment2) : Function3<OrderAcceptanceStatus, String, String, Unit> {
    override fun invoke(status: OrderAcceptanceStatus, title: String, description: String) {
        CatalogFragment2.getViewModel(own).onStatusMessage(status, title, description)
    }
}
