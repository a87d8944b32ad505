/*
 * Sends map-screen analytics events through AnalyticsManager.sendEventDefault, one call per
 * method, with a fixed event name and fixed screen, element, block, control and action values.
 * Each method only packs its arguments into a parameter map keyed by argument name, so the methods
 * share no state and need no call order. Nullable address and city are stored as they are, so a
 * null argument becomes a null map value rather than a dropped key.
 */
package bravimex

import analytics.AnalyticsManager
import app.analytics.AnalyticsAction
import app.analytics.AnalyticsBlock
import app.analytics.AnalyticsControl
import app.analytics.AnalyticsScreenElement
import app.analytics.AppScreen
import app.promo.analytics.PromoAnalyticsEvents

class BraviMexImpl(private val analyticsManager: AnalyticsManager) : PromoAnalyticsEvents {

    /**
     * Sends a VIEW action for the whole screen with address and city only; no geopoint is
     * attached.
     */
    override fun trackPromoLifetime(address: String?, city: String?) {
        val params = mapOf("address" to address, "city" to city)
        analyticsManager.sendEventDefault("mapScreen_view", AppScreen.MAP_SCREEN, AnalyticsScreenElement.EMPTY, AnalyticsBlock.EMPTY, AnalyticsControl.EMPTY, AnalyticsAction.VIEW, params)
    }

    /**
     * The only method using the PIN action; it carries the geopoint string as well.
     */
    override fun trackPromoView(address: String?, city: String?, geopoint: String) {
        val params = mapOf("address" to address, "city" to city, "geopoint" to geopoint)
        analyticsManager.sendEventDefault("mapScreen_pin_change", AppScreen.MAP_SCREEN, AnalyticsScreenElement.EMPTY, AnalyticsBlock.EMPTY, AnalyticsControl.EMPTY, AnalyticsAction.PIN, params)
    }

    /**
     * Permission element with the NOT_ALLOW_LINK control and city as the sole parameter.
     */
    override fun trackPromoBannerClick(city: String?) {
        val params = mapOf("city" to city)
        analyticsManager.sendEventDefault("mapScreen_permission_notAllowLink_click", AppScreen.MAP_SCREEN, AnalyticsScreenElement.PERMISSION, AnalyticsBlock.EMPTY, AnalyticsControl.NOT_ALLOW_LINK, AnalyticsAction.CLICK, params)
    }

    override fun trackPromoFinishedClick(address: String?, city: String?, geopoint: String) {
        val params = mapOf("address" to address, "city" to city, "geopoint" to geopoint)
        // Differs from the next-button events by leaving both element and control EMPTY.
        analyticsManager.sendEventDefault("mapScreen_address_visible", AppScreen.MAP_SCREEN, AnalyticsScreenElement.EMPTY, AnalyticsBlock.EMPTY, AnalyticsControl.EMPTY, AnalyticsAction.VISIBLE, params)
    }

    override fun trackPromoSelected(city: String?) {
        val params = mapOf("city" to city)
        analyticsManager.sendEventDefault("mapScreen_permission_allowLink_click", AppScreen.MAP_SCREEN, AnalyticsScreenElement.PERMISSION, AnalyticsBlock.EMPTY, AnalyticsControl.ALLOW_LINK, AnalyticsAction.CLICK, params)
    }

    /**
     * Click on NEXT_BUTTON inside the ADDRESS element, carrying address, city and geopoint.
     */
    override fun trackProductsLoadFailed(address: String?, city: String?, geopoint: String) {
        val params = mapOf("address" to address, "city" to city, "geopoint" to geopoint)
        analyticsManager.sendEventDefault("mapScreen_address_nextButton_click", AppScreen.MAP_SCREEN, AnalyticsScreenElement.ADDRESS, AnalyticsBlock.EMPTY, AnalyticsControl.NEXT_BUTTON, AnalyticsAction.CLICK, params)
    }

    override fun trackProductIncrement(city: String?) {
        val params = mapOf("city" to city)
        // Permission element with the VISIBLE action and an EMPTY control.
        analyticsManager.sendEventDefault("mapScreen_permission_visible", AppScreen.MAP_SCREEN, AnalyticsScreenElement.PERMISSION, AnalyticsBlock.EMPTY, AnalyticsControl.EMPTY, AnalyticsAction.VISIBLE, params)
    }

    /**
     * Unlike most methods here, address and city are non-null, so callers must resolve them before
     * calling.
     */
    override fun trackRefreshClick(address: String, city: String, geopoint: String) {
        val params = mapOf("address" to address, "city" to city, "geopoint" to geopoint)
        analyticsManager.sendEventDefault("mapScreen_address_nextButton_visible", AppScreen.MAP_SCREEN, AnalyticsScreenElement.EMPTY, AnalyticsBlock.EMPTY, AnalyticsControl.NEXT_BUTTON, AnalyticsAction.VISIBLE, params)
    }

    override fun trackPromoDetailsReturnVisible(city: String?) {
        val params = mapOf("city" to city)
        analyticsManager.sendEventDefault("mapScreen_permission_cancelLink_click", AppScreen.MAP_SCREEN, AnalyticsScreenElement.PERMISSION, AnalyticsBlock.EMPTY, AnalyticsControl.CANCEL_LINK, AnalyticsAction.CLICK, params)
    }

    override fun trackPromoReturn(address: String, city: String, geopoint: String) {
        val params = mapOf("address" to address, "city" to city, "geopoint" to geopoint)
        // Sends a VISIBLE action with every element, block and control value EMPTY.
        analyticsManager.sendEventDefault("mapScreen_address_outOfZoneButton_visible", AppScreen.MAP_SCREEN, AnalyticsScreenElement.EMPTY, AnalyticsBlock.EMPTY, AnalyticsControl.EMPTY, AnalyticsAction.VISIBLE, params)
    }
}
