/*
 * Sends analytics for the change-delivery-address modal as an item listener: each callback posts
 * one default event on the modal window screen, with the given address under the key "address".
 */
package app.analytics.delivery

import analytics.AnalyticsManager
import app.analytics.AnalyticsAction
import app.analytics.AnalyticsBlock
import app.analytics.AnalyticsControl
import app.analytics.AnalyticsScreenElement
import app.analytics.AppScreen
import listeners.ItemListener
import picker.Selector

class DeliveryAddressModalTracker(
    private val analyticsManager: AnalyticsManager,
    private val featuresManager: Selector
) : ItemListener {

    /**
     * Reports the modal's cancel-button click, using the cancel control.
     */
    override fun onItemSelected(address: String) {
        // A one-entry map; the address is sent as given, even if it is empty.
        val eventData = mapOf("address" to address)
        analyticsManager.sendEventDefault(
            "modalWindow_changeDeliveryAddress_cancelButton_click",
            AppScreen.MODAL_WINDOW,
            AnalyticsScreenElement.CHANGE_DELIVERY_ADDRESS,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.CANCEL_BUTTON,
            AnalyticsAction.CLICK,
            eventData
        )
    }

    /**
     * Reports the change-button click, using the change control.
     */
    override fun onItemChanged(address: String) {
        val eventData = mapOf("address" to address)
        analyticsManager.sendEventDefault(
            "modalWindow_changeDeliveryAddress_changeButton_click",
            AppScreen.MODAL_WINDOW,
            AnalyticsScreenElement.CHANGE_DELIVERY_ADDRESS,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.CHANGE_BUTTON,
            AnalyticsAction.CLICK,
            eventData
        )
    }

    /**
     * Reports that the modal became visible; no control applies, so the control is EMPTY and the
     * action is VISIBLE.
     */
    override fun onItemRemoved(address: String) {
        val eventData = mapOf("address" to address)
        analyticsManager.sendEventDefault(
            "modalWindow_changeDeliveryAddress_visible",
            AppScreen.MODAL_WINDOW,
            AnalyticsScreenElement.CHANGE_DELIVERY_ADDRESS,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.EMPTY,
            AnalyticsAction.VISIBLE,
            eventData
        )
    }
}
