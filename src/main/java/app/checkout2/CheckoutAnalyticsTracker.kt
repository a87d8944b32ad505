/*
 * Sends checkout-screen analytics events through the AnalyticsManager. Each override builds a
 * small parameter map and sends one fixed event name with fixed screen, element, block, control
 * and action values. Every event uses AppScreen.CHECKOUT_SCREEN and AnalyticsBlock.EMPTY. Most
 * target the replacement options curtain, and the rest report the have-to-choose-option text, the
 * out-of-stock condition or the delivery info high-demand text. Cart bonus and cart sum come in as
 * nullable strings and go into the map unchanged, null included. The methods share no state and
 * can be called in any order.
 */
package app.checkout2

import analytics.AnalyticsManager
import app.analytics.AnalyticsAction
import app.analytics.AnalyticsBlock
import app.analytics.AnalyticsControl
import app.analytics.AnalyticsScreenElement
import app.analytics.AppScreen
import picker.Selector
import app.analytics3.AnalyticsTracker

class CheckoutAnalyticsTracker(
    private val analyticsManager: AnalyticsManager,
    private val featuresManager: Selector
) : AnalyticsTracker {

    /**
     * Sends the visibility event for one option on the replacement options curtain, using the
     * OPTION control and VISIBLE action.
     */
    override fun logScreenEvent(
        title: String,
        cartBonus: String?,
        cartSum: String?
    ) {
        // mapOf keeps insertion order, so logScreenEvent("Milk", null, "450") yields {title=Milk,
        // cart_bonus=null, cart_sum=450} with the null entry kept rather than dropped.
        val params = mapOf(
            "title" to title,
            "cart_bonus" to cartBonus,
            "cart_sum" to cartSum
        )

        analyticsManager.sendEventDefault(
            eventName = "checkoutScreen_replacementOptionsCurtain_option_visible",
            screen = AppScreen.CHECKOUT_SCREEN,
            screenElement = AnalyticsScreenElement.REPLACEMENT_OPTIONS_CURTAIN,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.OPTION,
            action = AnalyticsAction.VISIBLE,
            params = params
        )
    }

    /**
     * Sends the click event for an option on the replacement options curtain, with the same title
     * and cart parameters as the visibility event above.
     */
    override fun logErrorEvent(
        title: String,
        cartBonus: String?,
        cartSum: String?
    ) {
        val params = mapOf(
            "title" to title,
            "cart_bonus" to cartBonus,
            "cart_sum" to cartSum
        )

        analyticsManager.sendEventDefault(
            eventName = "checkoutScreen_replacementOptionsCurtain_option_click",
            screen = AppScreen.CHECKOUT_SCREEN,
            screenElement = AnalyticsScreenElement.REPLACEMENT_OPTIONS_CURTAIN,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.OPTION,
            action = AnalyticsAction.CLICK,
            params = params
        )
    }

    /**
     * Sends the curtain's OK-button click; only the two cart values are attached, with no title.
     */
    override fun logSearchEvent(cartBonus: String?, cartSum: String?) {
        val params = mapOf(
            "cart_bonus" to cartBonus,
            "cart_sum" to cartSum
        )

        analyticsManager.sendEventDefault(
            eventName = "checkoutScreen_replacementOptionsCurtain_okButton_click",
            screen = AppScreen.CHECKOUT_SCREEN,
            screenElement = AnalyticsScreenElement.REPLACEMENT_OPTIONS_CURTAIN,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.OK_BUTTON,
            action = AnalyticsAction.CLICK,
            params = params
        )
    }

    /**
     * Sends the visibility event for the curtain itself, so the control is EMPTY and the event
     * name has no control segment.
     */
    override fun logFieldEvent(cartBonus: String?, cartSum: String?) {
        val params = mapOf(
            "cart_bonus" to cartBonus,
            "cart_sum" to cartSum
        )

        analyticsManager.sendEventDefault(
            eventName = "checkoutScreen_replacementOptionsCurtain_visible",
            screen = AppScreen.CHECKOUT_SCREEN,
            screenElement = AnalyticsScreenElement.REPLACEMENT_OPTIONS_CURTAIN,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.VISIBLE,
            params = params
        )
    }

    /**
     * The screen element is EMPTY here, and the have-to-choose-option text is reported as the
     * control.
     */
    override fun logSelectionEvent(cartBonus: String?, cartSum: String?) {
        val params = mapOf(
            "cart_bonus" to cartBonus,
            "cart_sum" to cartSum
        )

        analyticsManager.sendEventDefault(
            eventName = "checkoutScreen_haveToChooseOptionText_visible",
            screen = AppScreen.CHECKOUT_SCREEN,
            screenElement = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.HAVE_TO_CHOOSE_OPTION_TEXT,
            action = AnalyticsAction.VISIBLE,
            params = params
        )
    }

    /**
     * Sends the out-of-stock condition visibility event with the title and cart values; no screen
     * element is set.
     */
    override fun logActionEvent(title: String, cartBonus: String?, cartSum: String?) {
        val params = mapOf(
            "title" to title,
            "cart_bonus" to cartBonus,
            "cart_sum" to cartSum
        )

        analyticsManager.sendEventDefault(
            eventName = "checkoutScreen_outOfStockCondition_visible",
            screen = AppScreen.CHECKOUT_SCREEN,
            screenElement = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.OUT_OF_STOCK_CONDITION,
            action = AnalyticsAction.VISIBLE,
            params = params
        )
    }

    /**
     * Reports the high-demand text as visible inside the DELIVERY_INFO screen element.
     */
    override fun logCustomEvent(title: String, cartBonus: String?, cartSum: String?) {
        val params = mapOf(
            "title" to title,
            "cart_bonus" to cartBonus,
            "cart_sum" to cartSum
        )

        analyticsManager.sendEventDefault(
            eventName = "checkoutScreen_deliveryInfo_highDemandText_visible",
            screen = AppScreen.CHECKOUT_SCREEN,
            screenElement = AnalyticsScreenElement.DELIVERY_INFO,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.HIGH_DEMAND_TEXT,
            action = AnalyticsAction.VISIBLE,
            params = params
        )
    }
}
