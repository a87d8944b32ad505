package analytics

import app.analytics.AnalyticsAction
import app.analytics.AnalyticsBlock
import app.analytics.AnalyticsControl
import app.analytics.AnalyticsScreenElement
import app.analytics.AppScreen
import flow.FlowListener
import picker.Selector

/**
 * Order-screen flow steps: each way the user leaves a step is one click event on the order
 * screen, named after the button. featuresManager is held but not read.
 */
class OrderScreenAnalytics(
    private val analyticsManager: AnalyticsManager,
    private val featuresManager: Selector
) : FlowListener {

    override fun onNext() = sendClick("orderScreen_nextButton_click", AnalyticsControl.NEXT_BUTTON)

    override fun onBack() = sendClick("orderScreen_backButton_click", AnalyticsControl.BACK_BUTTON)

    override fun onSkip() = sendClick("orderScreen_skipLink_click", AnalyticsControl.SKIP_LINK)

    override fun onRetry() = sendClick("orderScreen_refreshButton_click", AnalyticsControl.REFRESH_BUTTON)

    override fun onClose() = sendClick("orderScreen_closeButton_click", AnalyticsControl.CLOSE_BUTTON)

    private fun sendClick(eventName: String, control: AnalyticsControl) {
        analyticsManager.sendEventDefault(
            eventName = eventName,
            screen = AppScreen.ORDER_SCREEN,
            screenElement = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = control,
            action = AnalyticsAction.CLICK
        )
    }
}
