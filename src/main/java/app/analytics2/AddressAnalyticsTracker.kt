/*
 * Implements DeliveryAddressEvents by turning each callback into one analytics event for the
 * manual address entry screen. Each event goes through sendEventDefault with a fixed event name,
 * screen, element, control and action, plus a small parameter map. Null address, city, title or
 * subtitle values are put into the map as they are.
 */
package app.analytics2

import analytics.AnalyticsManager
import app.analytics.AnalyticsAction
import app.analytics.AnalyticsBlock
import app.analytics.AnalyticsControl
import app.analytics.AnalyticsScreenElement
import app.analytics.AppScreen
import app.analytics.events.DeliveryAddressEvents

class AddressAnalyticsTracker(private val analyticsManager: AnalyticsManager) : DeliveryAddressEvents {

    override fun sendVisibleEvent(address: String?, city: String?) {
        analyticsManager.sendEventDefault(
            "manualAddressEntryScreen_view",
            AppScreen.MANUAL_ADDRESS_ENTRY_SCREEN,
            AnalyticsScreenElement.EMPTY,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.EMPTY,
            AnalyticsAction.VIEW,
            mapOf(
                "address" to address,
                "city" to city
            )
        )
    }

    /**
     * Sends the event for a search result item becoming visible, carrying its title, its subtitle
     * and the search text.
     */
    override fun sendChangeEvent(title: String?, subTitle: String?, searchText: String) {
        analyticsManager.sendEventDefault(
            "manualAddressEntryScreen_searchResult_item_visible",
            AppScreen.MANUAL_ADDRESS_ENTRY_SCREEN,
            AnalyticsScreenElement.SEARCH_RESULT,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.ITEM,
            AnalyticsAction.VISIBLE,
            mapOf(
                "title" to title,
                "sub_title" to subTitle,
                "search_text" to searchText
            )
        )
    }

    /**
     * Sends the click event for a search result item, with the same three parameters as the
     * visibility event.
     */
    override fun sendCancelEvent(title: String?, subTitle: String?, searchText: String) {
        analyticsManager.sendEventDefault(
            "manualAddressEntryScreen_searchResult_item_click",
            AppScreen.MANUAL_ADDRESS_ENTRY_SCREEN,
            AnalyticsScreenElement.SEARCH_RESULT,
            AnalyticsBlock.EMPTY,
            AnalyticsControl.ITEM,
            AnalyticsAction.CLICK,
            mapOf(
                "title" to title,
                "sub_title" to subTitle,
                "search_text" to searchText
            )
        )
    }
}
