/*
 * Implements ReplacementsAnalytics by turning each callback into one
 * AnalyticsManager.sendEventDefault call. Each call carries a fixed event name, one of two screens
 * (ADDRESSES_SCREEN or EDIT_ADDRESSES_LIST_SCREEN), an action of VIEW, CLICK or VISIBLE, and a
 * control constant, which is EMPTY for the view events. Screen element and block are EMPTY in
 * every call. Three methods also send the caller's strings as params, under "address" and, in one
 * of them, "geopoint". The class keeps no state of its own, so its methods can be called in any
 * order.
 */
package analytics2

import analytics.AnalyticsManager
import app.analytics.AnalyticsAction
import app.analytics.AnalyticsBlock
import app.analytics.AnalyticsControl
import app.analytics.AnalyticsScreenElement
import app.analytics.AppScreen
import app.replacements.analytics.ReplacementsAnalytics

/**
 * The only dependency is the AnalyticsManager; each method calls its sendEventDefault inside
 * with(), so the manager is the receiver.
 */
class AddressAnalytics(
    private val analyticsManager: AnalyticsManager
) : ReplacementsAnalytics {

    /**
     * Reports a VIEW of ADDRESSES_SCREEN under "myAddressesScreen_view", with no control and no
     * params.
     */
    override fun trackDeleteButtonClick() {
        with(analyticsManager) {
            // Every argument is passed by name; params is left out, so whatever default
            // sendEventDefault declares for it applies.
            sendEventDefault(
                eventName = "myAddressesScreen_view",
                screen = AppScreen.ADDRESSES_SCREEN,
                screenElement = AnalyticsScreenElement.EMPTY,
                block = AnalyticsBlock.EMPTY,
                control = AnalyticsControl.EMPTY,
                action = AnalyticsAction.VIEW,
            )
        }
    }

    /**
     * Reports a CLICK on READY_BUTTON of EDIT_ADDRESSES_LIST_SCREEN, with no params.
     */
    override fun trackCloseButtonClick() {
        with(analyticsManager) {
            sendEventDefault(
                eventName = "editAddressesListScreen_readyButton_click",
                screen = AppScreen.EDIT_ADDRESSES_LIST_SCREEN,
                screenElement = AnalyticsScreenElement.EMPTY,
                block = AnalyticsBlock.EMPTY,
                control = AnalyticsControl.READY_BUTTON,
                action = AnalyticsAction.CLICK,
            )
        }
    }

    /**
     * Reports a CLICK on ADDRESS_LINE of ADDRESSES_SCREEN and passes the address through as is,
     * e.g. address "A" sends params mapOf("address" to "A").
     */
    override fun trackNamedEvent(address: String) {
        with(analyticsManager) {
            sendEventDefault(
                eventName = "myAddressesScreen_addressLine_click",
                screen = AppScreen.ADDRESSES_SCREEN,
                screenElement = AnalyticsScreenElement.EMPTY,
                block = AnalyticsBlock.EMPTY,
                control = AnalyticsControl.ADDRESS_LINE,
                action = AnalyticsAction.CLICK,
                params = mapOf("address" to address)
            )
        }
    }

    /**
     * Reports a VIEW of EDIT_ADDRESSES_LIST_SCREEN, with the control left EMPTY and no params.
     */
    override fun trackSendToCollectorButtonClick() {
        with(analyticsManager) {
            sendEventDefault(
                eventName = "editAddressesListScreen_view",
                screen = AppScreen.EDIT_ADDRESSES_LIST_SCREEN,
                screenElement = AnalyticsScreenElement.EMPTY,
                block = AnalyticsBlock.EMPTY,
                control = AnalyticsControl.EMPTY,
                action = AnalyticsAction.VIEW,
            )
        }
    }

    /**
     * Reports a CLICK on ADD_ADDRESS_BUTTON of ADDRESSES_SCREEN, with no params.
     */
    override fun trackChooseReplacementButtonClick() {
        with(analyticsManager) {
            sendEventDefault(
                eventName = "myAddressesScreen_addAddressButton_click",
                screen = AppScreen.ADDRESSES_SCREEN,
                screenElement = AnalyticsScreenElement.EMPTY,
                block = AnalyticsBlock.EMPTY,
                control = AnalyticsControl.ADD_ADDRESS_BUTTON,
                action = AnalyticsAction.CLICK,
            )
        }
    }

    /**
     * Sends the same EDIT_BUTTON control as trackCancelOrderButtonClick; the two differ in screen
     * and event name, and only this one adds the "address" param.
     */
    override fun trackNamedClick(address: String) {
        with(analyticsManager) {
            sendEventDefault(
                eventName = "editAddressesListScreen_editButton_click",
                screen = AppScreen.EDIT_ADDRESSES_LIST_SCREEN,
                screenElement = AnalyticsScreenElement.EMPTY,
                block = AnalyticsBlock.EMPTY,
                control = AnalyticsControl.EDIT_BUTTON,
                action = AnalyticsAction.CLICK,
                params = mapOf("address" to address)
            )
        }
    }

    /**
     * Reports an EDIT_BUTTON CLICK on ADDRESSES_SCREEN, with no params.
     */
    override fun trackCancelOrderButtonClick() {
        with(analyticsManager) {
            sendEventDefault(
                eventName = "myAddressesScreen_editButton_click",
                screen = AppScreen.ADDRESSES_SCREEN,
                screenElement = AnalyticsScreenElement.EMPTY,
                block = AnalyticsBlock.EMPTY,
                control = AnalyticsControl.EDIT_BUTTON,
                action = AnalyticsAction.CLICK,
            )
        }
    }

    /**
     * Reports a BACK_BUTTON CLICK on ADDRESSES_SCREEN; the action is CLICK, not VISIBLE.
     */
    override fun trackOrderCancelCurtainVisible() {
        with(analyticsManager) {
            sendEventDefault(
                eventName = "myAddressesScreen_backButton_click",
                screen = AppScreen.ADDRESSES_SCREEN,
                screenElement = AnalyticsScreenElement.EMPTY,
                block = AnalyticsBlock.EMPTY,
                control = AnalyticsControl.BACK_BUTTON,
                action = AnalyticsAction.CLICK,
            )
        }
    }

    /**
     * This is the only method that uses the VISIBLE action; both strings go out as text, e.g. "A"
     * and "1,2" give params {"address"="A", "geopoint"="1,2"}.
     */
    override fun trackNamedEventWithValue(address: String, geopoint: String) {
        with(analyticsManager) {
            sendEventDefault(
                eventName = "myAddressesScreen_addressLine_visible",
                screen = AppScreen.ADDRESSES_SCREEN,
                screenElement = AnalyticsScreenElement.EMPTY,
                block = AnalyticsBlock.EMPTY,
                control = AnalyticsControl.ADDRESS_LINE,
                action = AnalyticsAction.VISIBLE,
                params = mapOf(
                    "address" to address,
                    "geopoint" to geopoint
                )
            )
        }
    }

    /**
     * Sends the BACK_BUTTON CLICK for EDIT_ADDRESSES_LIST_SCREEN, the counterpart of the
     * back-button event on ADDRESSES_SCREEN.
     */
    override fun trackProductsDeleteButtonClick() {
        with(analyticsManager) {
            sendEventDefault(
                eventName = "editAddressesListScreen_backButton_click",
                screen = AppScreen.EDIT_ADDRESSES_LIST_SCREEN,
                screenElement = AnalyticsScreenElement.EMPTY,
                block = AnalyticsBlock.EMPTY,
                control = AnalyticsControl.BACK_BUTTON,
                action = AnalyticsAction.CLICK,
            )
        }
    }
}
