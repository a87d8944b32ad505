/*
 * Reports the app-update screens to analytics by implementing AuthCallbacks, turning each callback
 * into one sendEventDefault event. It keeps no state beyond the manager. The full-screen update
 * uses UPDATE_APP with an empty screen element, while the soft update uses SOFT_UPDATE_SCREEN with
 * the BOTTOM_SHEET element, and block is EMPTY in every event. Visibility events pass an EMPTY
 * control with VISIBLE, and click events name the button with CLICK.
 */
package app.update

import analytics.AnalyticsManager
import app.analytics.AnalyticsAction
import app.analytics.AnalyticsBlock
import app.analytics.AnalyticsControl
import app.analytics.AnalyticsScreenElement
import app.analytics.AppScreen
import app.auth.callbacks.AuthCallbacks

class UpdateAnalytics(
    private val analyticsManager: AnalyticsManager
) : AuthCallbacks {
    override fun onUpdateAppShown() {
        analyticsManager.sendEventDefault(
            eventName = "updateApp_visible",
            screen = AppScreen.UPDATE_APP,
            screenElement = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.VISIBLE
        )
    }

    /**
     * Only the soft-update sheet has a later-button event in this class.
     */
    override fun onSoftUpdateLaterClick() {
        analyticsManager.sendEventDefault(
            eventName = "softUpdateScreen_bottomSheet_laterButton_click",
            screen = AppScreen.SOFT_UPDATE_SCREEN,
            screenElement = AnalyticsScreenElement.BOTTOM_SHEET,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.LATER_BUTTON,
            action = AnalyticsAction.CLICK
        )
    }

    /**
     * Uses the same UPDATE_BUTTON control as the soft-update click; the two events differ only in
     * screen, screen element and event name.
     */
    override fun onUpdateAppUpdateClick() {
        analyticsManager.sendEventDefault(
            eventName = "updateApp_updateButton_click",
            screen = AppScreen.UPDATE_APP,
            screenElement = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.UPDATE_BUTTON,
            action = AnalyticsAction.CLICK
        )
    }

    override fun onSoftUpdateUpdateClick() {
        analyticsManager.sendEventDefault(
            eventName = "softUpdateScreen_bottomSheet_updateButton_click",
            screen = AppScreen.SOFT_UPDATE_SCREEN,
            screenElement = AnalyticsScreenElement.BOTTOM_SHEET,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.UPDATE_BUTTON,
            action = AnalyticsAction.CLICK
        )
    }

    override fun onSoftUpdateShown() {
        analyticsManager.sendEventDefault(
            eventName = "softUpdateScreen_bottomSheet_visible",
            screen = AppScreen.SOFT_UPDATE_SCREEN,
            screenElement = AnalyticsScreenElement.BOTTOM_SHEET,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.VISIBLE
        )
    }
}
