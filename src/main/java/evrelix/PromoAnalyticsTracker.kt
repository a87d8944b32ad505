/*
 * Turns promo screen and promo details UI events into analytics events by implementing
 * EventTracker, with each override making exactly one sendEventDefault call on the injected
 * AnalyticsManager. The event a call emits is fixed entirely by the literal event name and the
 * AppScreen, screen element, block, control and action enums in its body, not by the method's
 * name. Arguments become the params map, and nullable values pass through as null entries except
 * where buildPromoParams drops them. No state is kept between calls, so the methods may be called
 * in any order.
 */
package evrelix

import analytics.AnalyticsManager
import app.analytics.AnalyticsAction
import app.analytics.AnalyticsBlock
import app.analytics.AnalyticsControl
import app.analytics.AnalyticsScreenElement
import app.analytics.AppScreen
import eventtracking.EventTracker
import picker.Selector

class PromoAnalyticsTracker(

    private val analyticsManager: AnalyticsManager,
    private val featuresManager: Selector

) : EventTracker {

    /**
     * Sends the refresh-button event named here in the products-load-failed block of promo
     * details, with promo_id and promo_name, both non-null.
     */
    override fun logStart(promoId: String, promoName: String) {
        analyticsManager.sendEventDefault(
            eventName = "promoDetails_products_productsLoadFailed_refreshButton_visible",
            screen = AppScreen.PROMO_DETAILS,
            screenElement = AnalyticsScreenElement.PRODUCTS,
            block = AnalyticsBlock.PRODUCTS_LOAD_FAILED,
            control = AnalyticsControl.REFRESH_BUTTON,
            action = AnalyticsAction.CLICK,
            params = mapOf(
                "promo_id" to promoId,
                "promo_name" to promoName
            )
        )
    }
    /**
     * Shared by the two promo screen events. The section index and banner size keys are always
     * written, even when null, while promo_index, promo_id and promo_name appear only when given.
     */
    private fun buildPromoParams(
        promoScreenSectionIndex: String?,
        promoScreenBannerSize: String?,
        promoIndex: String? = null,
        promoId: String? = null,
        promoName: String? = null
    ): Map<String, String?> {
        // mutableMapOf keeps insertion order, so keys come out as section_index, banner_size, then
        // whichever optional keys were supplied. Example: ("2", null, "5") gives {section_index=2,
        // banner_size=null, promo_index=5}.
        return mutableMapOf<String, String?>().apply {
            put("section_index", promoScreenSectionIndex)
            put("banner_size", promoScreenBannerSize)
            promoIndex?.let { put("promo_index", it) }
            promoId?.let { put("promo_id", it) }
            promoName?.let { put("promo_name", it) }
        }
    }
    /**
     * Reports a promo banner on the promo screen as seen or tapped. promoIndex and promoId are
     * non-null, so promo_index and promo_id are always sent. A null promoName leaves its key out:
     * ("1", "3", "42", null, "big", true) sends section_index, banner_size, promo_index and
     * promo_id only.
     */
    override fun logPayment(promoScreenSectionIndex: String?,
                            promoIndex: String,
                            promoId: String,
                            promoName: String?,
                            promoScreenBannerSize: String?,
                            clickOrVisible: Boolean
    ) {
        // One flag chooses both the event name and the action: true gives the _visible name with
        // VISIBLE, and false gives the _click name with CLICK.
        val type = if (clickOrVisible) "promoScreen_promoSection_promoBanner_visible"
                   else "promoScreen_promoSection_promoBanner_click"
        analyticsManager.sendEventDefault(
            eventName = type,
            screen = AppScreen.PROMO_SCREEN,
            screenElement = AnalyticsScreenElement.PROMO_SECTION,
            block = AnalyticsBlock.PROMO_BANNER,
            control = AnalyticsControl.EMPTY,
            action = if (clickOrVisible) AnalyticsAction.VISIBLE else AnalyticsAction.CLICK,
            params = buildPromoParams(
                promoScreenSectionIndex,
                promoScreenBannerSize,
                promoIndex,
                promoId,
                promoName
            )
        )
    }
    /**
     * Sends the promo details return button click with promo_id and promo_name.
     */
    override fun logError(promoId: String, promoName: String) {
        analyticsManager.sendEventDefault(
            eventName = "promoDetails_returnButton_click",
            screen = AppScreen.PROMO_DETAILS,
            screenElement = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.RETURN_BUTTON,
            action = AnalyticsAction.CLICK,
            params = mapOf(
                "promo_id" to promoId,
                "promo_name" to promoName
            )
        )
    }

    /**
     * Sends the promo details view event. Unlike most methods here, both ids are nullable, and a
     * null goes into the map as a null value rather than being left out.
     */
    override fun logScreen(promoId: String?, promoName: String?) {
        analyticsManager.sendEventDefault(
            eventName = "promoDetails_view",
            screen = AppScreen.PROMO_DETAILS,
            screenElement = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.VIEW,
            params = mapOf(
                "promo_id" to promoId,
                "promo_name" to promoName
            )
        )
    }

    /**
     * Sends the lifetime event named moreThanDay with promo_final_date. When that date is null,
     * the key is still present with a null value.
     */
    override fun logEvent3(promoId: String, promoName: String, promoFinalDate: String?) {
        analyticsManager.sendEventDefault(
            eventName = "promoDetails_promoLifeTime_moreThanDay_visible",
            screen = AppScreen.PROMO_DETAILS,
            screenElement = AnalyticsScreenElement.PROMO_LIFE_TIME,
            block = AnalyticsBlock.LESS_THEN_DAY,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.VISIBLE,
            params = mapOf(
                "promo_id" to promoId,
                "promo_name" to promoName,
                "promo_final_date" to promoFinalDate
            )
        )
    }

    /**
     * Sends the products-load-failed visible event with promo_id and promo_name.
     */
    override fun logMessage(promoId: String, promoName: String) {
        analyticsManager.sendEventDefault(
            eventName = "promoDetails_products_productsLoadFailed_visible",
            screen = AppScreen.PROMO_DETAILS,
            screenElement = AnalyticsScreenElement.PRODUCTS,
            block = AnalyticsBlock.PRODUCTS_LOAD_FAILED,
            control = AnalyticsControl.TO_OTHER_PROMO_BUTTON,
            action = AnalyticsAction.VISIBLE,
            params = mapOf(
                "promo_id" to promoId,
                "promo_name" to promoName
            )
        )
    }

    /**
     * Sends the product increment click. The nine params mirror the arguments. price, oldPrice and
     * index are nullable and pass through as null values, while quantity and has18Curtain arrive
     * already as strings from the caller.
     */
    override fun logOrder(
        promoId: String,
        promoName: String,
        productId: String,
        productName: String,
        price: String?,
        oldPrice: String?,
        quantity: String,
        has18Curtain: String,
        index: String?) {
        analyticsManager.sendEventDefault(
            eventName = "promoDetails_products_product_incrementButton_click",
            screen = AppScreen.PROMO_DETAILS,
            screenElement = AnalyticsScreenElement.PRODUCTS,
            block = AnalyticsBlock.PRODUCT,
            control = AnalyticsControl.INCREMENT_BUTTON,
            action = AnalyticsAction.CLICK,
            params = mapOf(
                "promo_id" to promoId,
                "promo_name" to promoName,
                "product_id" to productId,
                "product_name" to productName,
                "price" to price,
                "old_price" to oldPrice,
                "quantity" to quantity,
                "has18Curtain" to has18Curtain,
                "index" to index
            )
        )
    }

    /**
     * Sends the event named refreshButton_click in the products-load-failed block, with promo_id
     * and promo_name.
     */
    override fun logUser(promoId: String, promoName: String) {
        analyticsManager.sendEventDefault(
            eventName = "promoDetails_products_productsLoadFailed_refreshButton_click",
            screen = AppScreen.PROMO_DETAILS,
            screenElement = AnalyticsScreenElement.PRODUCTS,
            block = AnalyticsBlock.PRODUCTS_LOAD_FAILED,
            control = AnalyticsControl.REFRESH_BUTTON,
            action = AnalyticsAction.VISIBLE,
            params = mapOf(
                "promo_id" to promoId,
                "promo_name" to promoName
            )
        )
    }

    /**
     * Sends a click on the to-other-promo button in the promo-finished block.
     */
    override fun logCart(promoId: String, promoName: String) {
        analyticsManager.sendEventDefault(
            eventName = "promoDetails_products_promoFinished_toOtherPromoButton_click",
            screen = AppScreen.PROMO_DETAILS,
            screenElement = AnalyticsScreenElement.PRODUCTS,
            block = AnalyticsBlock.PROMO_FINISHED,
            control = AnalyticsControl.TO_OTHER_PROMO_BUTTON,
            action = AnalyticsAction.CLICK,
            params = mapOf(
                "promo_id" to promoId,
                "promo_name" to promoName
            )
        )
    }

    /**
     * Sends the return button visible event. Like logScreen, it accepts null ids and forwards them
     * as null values.
     */
    override fun logSearch(promoId: String?, promoName: String?) {
        analyticsManager.sendEventDefault(
            eventName = "promoDetails_returnButton_visible",
            screen = AppScreen.PROMO_DETAILS,
            screenElement = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.RETURN_BUTTON,
            action = AnalyticsAction.VISIBLE,
            params = mapOf(
                "promo_id" to promoId,
                "promo_name" to promoName
            )
        )
    }

    /**
     * Sends promoFinished_visible for the products element, with the control left EMPTY.
     */
    override fun logProduct(promoId: String, promoName: String) {
        analyticsManager.sendEventDefault(
            eventName = "promoDetails_products_promoFinished_visible",
            screen = AppScreen.PROMO_DETAILS,
            screenElement = AnalyticsScreenElement.PRODUCTS,
            block = AnalyticsBlock.PROMO_FINISHED,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.VISIBLE,
            params = mapOf(
                "promo_id" to promoId,
                "promo_name" to promoName
            )
        )
    }

    /**
     * Sends the filters button click on the products element, with the block left EMPTY.
     */
    override fun logLogin(promoId: String, promoName: String) {
        analyticsManager.sendEventDefault(
            eventName = "promoDetails_products_filtersButton_click",
            screen = AppScreen.PROMO_DETAILS,
            screenElement = AnalyticsScreenElement.PRODUCTS,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.FILTERS_BUTTON,
            action = AnalyticsAction.CLICK,
            params = mapOf(
                "promo_id" to promoId,
                "promo_name" to promoName
            )
        )
    }

    /**
     * Sends the sort button visible event with promo_id and promo_name.
     */
    override fun logLogout(promoId: String, promoName: String) {
        analyticsManager.sendEventDefault(
            eventName = "promoDetails_products_sortButton_visible",
            screen = AppScreen.PROMO_DETAILS,
            screenElement = AnalyticsScreenElement.PRODUCTS,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.SORT_BUTTON,
            action = AnalyticsAction.VISIBLE,
            params = mapOf(
                "promo_id" to promoId,
                "promo_name" to promoName
            )
        )
    }
    /**
     * Sends the lessThanDay lifetime event with the remaining time as three separate string
     * fields. The caller must split the time itself, and any part may be null and is then sent as
     * a null value.
     */
    override fun logCheckout(promoId: String, promoName: String, hoursTillEnd: String?, minutesTillEnd: String?, secondsTillEnd: String?) {
        analyticsManager.sendEventDefault(
            eventName = "promoDetails_promoLifeTime_lessThanDay_visible",
            screen = AppScreen.PROMO_DETAILS,
            screenElement = AnalyticsScreenElement.PROMO_LIFE_TIME,
            block = AnalyticsBlock.MORE_THEN_DAY,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.VISIBLE,
            params = mapOf(
                "promo_id" to promoId,
                "promo_name" to promoName,
                "promo_hours_till_end" to hoursTillEnd,
                "promo_minutes_till_end" to minutesTillEnd,
                "promo_seconds_till_end" to secondsTillEnd
            )
        )
    }
    /**
     * Sends the filters button visible event, the visible counterpart of the click sent by
     * logLogin.
     */
    override fun logNotification(promoId: String, promoName: String) {
        analyticsManager.sendEventDefault(
            eventName = "promoDetails_products_filtersButton_visible",
            screen = AppScreen.PROMO_DETAILS,
            screenElement = AnalyticsScreenElement.PRODUCTS,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.FILTERS_BUTTON,
            action = AnalyticsAction.VISIBLE,
            params = mapOf(
                "promo_id" to promoId,
                "promo_name" to promoName
            )
        )
    }
    /**
     * Sends the promo screen view. It is the only method that passes no params argument, so it
     * relies on sendEventDefault's default for params.
     */
    override fun flush() {
        analyticsManager.sendEventDefault(
            eventName = "promoScreen_view",
            screen = AppScreen.PROMO_SCREEN,
            screenElement = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.VIEW
        )
    }
    /**
     * Sends the promo details error message visible event, forwarding content unchanged under the
     * content key.
     */
    override fun setUserId(content: String) {
        analyticsManager.sendEventDefault(
            eventName = "promoDetails_errorMessage_visible",
            screen = AppScreen.PROMO_DETAILS,
            screenElement = AnalyticsScreenElement.ERROR_MESSAGE,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.VISIBLE,
            params = mapOf(
                "content" to content
            )
        )
    }
    /**
     * Sends the error message button visible event, carrying both the message text and the button
     * text.
     */
    override fun logView(content: String, buttonContent: String) {
        analyticsManager.sendEventDefault(
            eventName = "promoDetails_errorMessage_button_visible",
            screen = AppScreen.PROMO_DETAILS,
            screenElement = AnalyticsScreenElement.ERROR_MESSAGE,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.BUTTON,
            action = AnalyticsAction.VISIBLE,
            params = mapOf(
                "content" to content,
                "button_content" to buttonContent
            )
        )
    }
    /**
     * Sends the product visible event with the same nine keys as the click and increment events.
     * Here index is non-null.
     */
    override fun logExchange(promoId: String, promoName: String, productId: String, productName: String, price: String?, oldPrice: String?, quantity: String, has18Curtain: String, index: String, productArticle: String) {
        analyticsManager.sendEventDefault(
            eventName = "promoDetails_products_product_visible",
            screen = AppScreen.PROMO_DETAILS,
            screenElement = AnalyticsScreenElement.PRODUCTS,
            block = AnalyticsBlock.PRODUCT,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.VISIBLE,
            params = mapOf(
                "promo_id" to promoId,
                "promo_name" to promoName,
                "product_id" to productId,
                "product_name" to productName,
                "price" to price,
                "old_price" to oldPrice,
                "quantity" to quantity,
                "has18Curtain" to has18Curtain,
                "index" to index
            )
        )
    }
    /**
     * Sends the to-other-promo button visible event in the promo-finished block.
     */
    override fun logShare(promoId: String, promoName: String) {
        analyticsManager.sendEventDefault(
            eventName = "promoDetails_products_promoFinished_toOtherPromoButton_visible",
            screen = AppScreen.PROMO_DETAILS,
            screenElement = AnalyticsScreenElement.PRODUCTS,
            block = AnalyticsBlock.PROMO_FINISHED,
            control = AnalyticsControl.TO_OTHER_PROMO_BUTTON,
            action = AnalyticsAction.VISIBLE,
            params = mapOf(
                "promo_id" to promoId,
                "promo_name" to promoName
            )
        )
    }
    /**
     * Sends the error message button click, the click counterpart of logView with the same two
     * params.
     */
    override fun logRegistration(content: String, buttonContent: String) {
        analyticsManager.sendEventDefault(
            eventName = "promoDetails_errorMessage_button_click",
            screen = AppScreen.PROMO_DETAILS,
            screenElement = AnalyticsScreenElement.ERROR_MESSAGE,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.BUTTON,
            action = AnalyticsAction.CLICK,
            params = mapOf(
                "content" to content,
                "button_content" to buttonContent
            )
        )
    }
    /**
     * Sends the product click event with the same nine params as the visible event sent by
     * logExchange.
     */
    override fun logDelivery(promoId: String, promoName: String, productId: String, productName: String, price: String?, oldPrice: String?, quantity: String, has18Curtain: String, index: String) {
        analyticsManager.sendEventDefault(
            eventName = "promoDetails_products_product_click",
            screen = AppScreen.PROMO_DETAILS,
            screenElement = AnalyticsScreenElement.PRODUCTS,
            block = AnalyticsBlock.PRODUCT,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.CLICK,
            params = mapOf(
                "promo_id" to promoId,
                "promo_name" to promoName,
                "product_id" to productId,
                "product_name" to productName,
                "price" to price,
                "old_price" to oldPrice,
                "quantity" to quantity,
                "has18Curtain" to has18Curtain,
                "index" to index
            )
        )
    }

    /**
     * Sends the sort button click, the click counterpart of logLogout.
     */
    override fun logRating(promoId: String, promoName: String) {
        analyticsManager.sendEventDefault(
            eventName = "promoDetails_products_sortButton_click",
            screen = AppScreen.PROMO_DETAILS,
            screenElement = AnalyticsScreenElement.PRODUCTS,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.SORT_BUTTON,
            action = AnalyticsAction.CLICK,
            params = mapOf(
                "promo_id" to promoId,
                "promo_name" to promoName
            )
        )
    }
    /**
     * Sends the promo section visible event on the promo screen. buildPromoParams gets only the
     * two section arguments, so the map holds exactly section_index and banner_size, either
     * possibly null.
     */
    override fun logReset(promoScreenSectionIndex: String?, promoScreenBannerSize: String?) {
        analyticsManager.sendEventDefault(
            eventName = "promoScreen_promoSection_visible",
            screen = AppScreen.PROMO_SCREEN,
            screenElement = AnalyticsScreenElement.PROMO_SECTION,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.VISIBLE,
            params = buildPromoParams(
                promoScreenSectionIndex,
                promoScreenBannerSize
            )
        )
    }
}
