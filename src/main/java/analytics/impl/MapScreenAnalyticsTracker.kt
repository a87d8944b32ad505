/*
 * Sends fixed analytics events for the map, catalog and address-user-clean screens through the
 * injected AnalyticsManager, one event for each overridden AnalyticsTracker method. Each method
 * passes a hard-coded event name together with the screen, element, block, control and action enum
 * values to sendEventDefault. The string is not built from those enums here, so a change to one
 * must be mirrored in the other by hand. Which event a method sends is fixed by its body, not by
 * its name. String arguments only fill the params map, under the keys address, city, title,
 * store_id and store_filter_type. The class holds no state besides the manager, so calls need no
 * order and each one makes exactly one sendEventDefault call.
 */
package analytics.impl

import analytics.AnalyticsManager
import analytics.events.AnalyticsTracker
import app.analytics.AnalyticsAction
import app.analytics.AnalyticsBlock
import app.analytics.AnalyticsControl
import app.analytics.AnalyticsScreenElement
import app.analytics.AppScreen

/**
 * Реализация [AnalyticsTracker] для экрана карты.
 *
 * Отправляет события через [AnalyticsManager]. Имена событий формируются по шаблону:
 *
 * `{screen}_{element}_{block}_{control}_{action}`
 *
 * Где:
 * - `screen`   — экран, на котором произошло событие ([app.analytics.AppScreen]).
 * - `element`  — логический элемент экрана ([app.analytics.AnalyticsScreenElement]).
 * - `block`    — блок внутри элемента ([app.analytics.AnalyticsBlock]).
 * - `control`  — интерактивный контрол ([app.analytics.AnalyticsControl]).
 * - `action`   — тип действия ([app.analytics.AnalyticsAction]).
 *
 * Как использовать:
 * ```
 * val tracker = MapScreenAnalyticsTracker(analyticsManager)
 *
 * // Открытие экрана
 * tracker.trackScreenOpen()
 * // Отправит: "mapScreen_deliveryType_segmentedСontrol_visible"
 *
 * // Тап на кнопку
 * tracker.trackButtonTap()
 * // Отправит: "mapScreen_deliveryType_segmentedСontrol_deliveryButton_click"
 *
 * // Событие с параметрами
 * tracker.trackEvent("Москва", "Магазин")
 * // Отправит: "mapScreen_pickup_errorNoStores_pin_visible" + параметры city=Москва, title="Магазин"
 * ```
 *
 * @property analyticsManager Менеджер аналитики, через который происходит отправка событий.
 */
class MapScreenAnalyticsTracker(
    private val analyticsManager: AnalyticsManager,
) : AnalyticsTracker {

    /**
     * Reports that the delivery-type segmented control is visible on the map screen. Block is
     * SEGMENTED_CONTROL while control stays EMPTY, matching a name with no control segment.
     * trackLogout sends the same shape for the catalog screen.
     */
    override fun trackScreenOpen() {
        analyticsManager.sendEventDefault(
            eventName = "mapScreen_deliveryType_segmented\u0421ontrol_visible",
            screen = AppScreen.MAP_SCREEN,
            screenElement = AnalyticsScreenElement.DELIVERY_TYPE,
            block = AnalyticsBlock.SEGMENTED_CONTROL,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.VISIBLE
        )
    }

    /**
     * Delivery button tap in the map-screen segmented control. The pickup counterpart is
     * trackCartClose, and the catalog-screen counterparts are trackBannerShown and trackAppStart.
     */
    override fun trackButtonTap() {
        analyticsManager.sendEventDefault(
            eventName = "mapScreen_deliveryType_segmented\u0421ontrol_deliveryButton_click",
            screen = AppScreen.MAP_SCREEN,
            screenElement = AnalyticsScreenElement.DELIVERY_TYPE,
            block = AnalyticsBlock.SEGMENTED_CONTROL,
            control = AnalyticsControl.DELIVERY_BUTTON,
            action = AnalyticsAction.CLICK
        )
    }

    /**
     * Sends the pickup errorUnavailable pin visibility event with no parameters. Only screen and
     * action carry values; element, block and control are passed as EMPTY, because the enums are
     * not filled from the name.
     */
    override fun trackFormStart() {
        analyticsManager.sendEventDefault(
            eventName = "mapScreen_pickup_errorUnavailable_pin_visible",
            screen = AppScreen.MAP_SCREEN,
            screenElement = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.VISIBLE
        )
    }

    /**
     * Sends mapScreen_city_click and forwards fieldName as the address parameter. The name has no
     * element or block segment, so both are EMPTY and only control CITY is set.
     */
    override fun trackFieldError(fieldName: String) {
        analyticsManager.sendEventDefault(
            eventName = "mapScreen_city_click",
            screen = AppScreen.MAP_SCREEN,
            screenElement = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.CITY,
            action = AnalyticsAction.CLICK,
            params = mapOf("address" to fieldName)
        )
    }

    /**
     * Add-address button tap in the delivery element of the address-user-clean screen, with no
     * parameters. Block stays EMPTY because the name has no block segment.
     */
    override fun trackFormSubmit() {
        analyticsManager.sendEventDefault(
            eventName = "addressUserClean_delivery_addAddressButton_click",
            screen = AppScreen.ADDRESS_USER_CLEAN_SCREEN,
            screenElement = AnalyticsScreenElement.DELIVERY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.ADD_ADDRESS_BUTTON,
            action = AnalyticsAction.CLICK
        )
    }

    /**
     * Choose-store tap in the pickup element of the address-user-clean screen, with no parameters.
     */
    override fun trackSessionStart() {
        analyticsManager.sendEventDefault(
            eventName = "addressUserClean_pickup_chooseStore_click",
            screen = AppScreen.ADDRESS_USER_CLEAN_SCREEN,
            screenElement = AnalyticsScreenElement.PICKUP,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.CHOOSE_STORE,
            action = AnalyticsAction.CLICK
        )
    }

    /**
     * Visibility of the pickup block on the map screen. The name has only element and action
     * segments, so block and control are EMPTY.
     */
    override fun trackSessionEnd() {
        analyticsManager.sendEventDefault(
            eventName = "mapScreen_pickupBlock_visible",
            screen = AppScreen.MAP_SCREEN,
            screenElement = AnalyticsScreenElement.PICKUP_BLOCK,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.VISIBLE
        )
    }

    /**
     * Visibility of the no-shops text inside the cities curtain. NO_SHOPS_TEXT is passed as the
     * control, with block EMPTY.
     */
    override fun trackPurchase() {
        analyticsManager.sendEventDefault(
            eventName = "mapScreen_citiesCurtain_noShopsText_visible",
            screen = AppScreen.MAP_SCREEN,
            screenElement = AnalyticsScreenElement.CITIES_CURTAIN,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.NO_SHOPS_TEXT,
            action = AnalyticsAction.VISIBLE
        )
    }

    /**
     * Close-button tap on the service-info curtain. searchQuery goes into params under address;
     * because the parameter is nullable, the map value is null when the caller passes null.
     */
    override fun trackSearch(searchQuery: String?) {
        analyticsManager.sendEventDefault(
            eventName = "mapScreen_serviceInfoCurtain_closeButton_click",
            screen = AppScreen.MAP_SCREEN,
            screenElement = AnalyticsScreenElement.SERVICE_INFO_CURTAIN,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.CLOSE_BUTTON,
            action = AnalyticsAction.CLICK,
            params = mapOf("address" to searchQuery)
        )
    }

    /**
     * Service-filter tap in the map pickup block. The error argument is sent as the title
     * parameter, so trackError("X") yields params title=X.
     */
    override fun trackError(error: String) {
        analyticsManager.sendEventDefault(
            eventName = "mapScreen_pickupBlock_serviceFilter_click",
            screen = AppScreen.MAP_SCREEN,
            screenElement = AnalyticsScreenElement.PICKUP_BLOCK,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.SERVICE_FILTER,
            action = AnalyticsAction.CLICK,
            params = mapOf("title" to error)
        )
    }

    /**
     * Delivery button tap in the catalog-screen segmented control. It uses the same enums as
     * trackButtonTap except for CATALOG_SCREEN.
     */
    override fun trackBannerShown() {
        analyticsManager.sendEventDefault(
            eventName = "catalogScreen_deliveryType_segmented\u0421ontrol_deliveryButton_click",
            screen = AppScreen.CATALOG_SCREEN,
            screenElement = AnalyticsScreenElement.DELIVERY_TYPE,
            block = AnalyticsBlock.SEGMENTED_CONTROL,
            control = AnalyticsControl.DELIVERY_BUTTON,
            action = AnalyticsAction.CLICK
        )
    }

    /**
     * Visibility of the search text in the cities curtain. Here SEARCH_TEXT is passed as a block,
     * not a control, and the nullable categoryName goes out as city.
     */
    override fun trackCategory(categoryName: String?) {
        analyticsManager.sendEventDefault(
            eventName = "mapScreen_citiesCurtain_searchText_visible",
            screen = AppScreen.MAP_SCREEN,
            screenElement = AnalyticsScreenElement.CITIES_CURTAIN,
            block = AnalyticsBlock.SEARCH_TEXT,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.VISIBLE,
            params = mapOf("city" to categoryName)
        )
    }

    /**
     * Visibility of the search results in the cities curtain, with screenName sent as city.
     * trackUserProperty reports a tap on an item of this same SEARCH_RESULT block.
     */
    override fun trackScreenName(screenName: String?) {
        analyticsManager.sendEventDefault(
            eventName = "mapScreen_citiesCurtain_searchResult_visible",
            screen = AppScreen.MAP_SCREEN,
            screenElement = AnalyticsScreenElement.CITIES_CURTAIN,
            block = AnalyticsBlock.SEARCH_RESULT,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.VISIBLE,
            params = mapOf("city" to screenName)
        )
    }

    /**
     * Visibility of the city control on the map screen, the visible counterpart of the city click
     * in trackFieldError. searchTerm is sent as city.
     */
    override fun trackLinkTap(searchTerm: String) {
        analyticsManager.sendEventDefault(
            eventName = "mapScreen_city_visible",
            screen = AppScreen.MAP_SCREEN,
            screenElement = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.CITY,
            action = AnalyticsAction.VISIBLE,
            params = mapOf("city" to searchTerm)
        )
    }

    /**
     * Pickup button tap in the catalog-screen segmented control, mirroring trackCartClose on the
     * map screen.
     */
    override fun trackAppStart() {
        analyticsManager.sendEventDefault(
            eventName = "catalogScreen_deliveryType_segmented\u0421ontrol_pickupButton_click",
            screen = AppScreen.CATALOG_SCREEN,
            screenElement = AnalyticsScreenElement.DELIVERY_TYPE,
            block = AnalyticsBlock.SEGMENTED_CONTROL,
            control = AnalyticsControl.PICKUP_BUTTON,
            action = AnalyticsAction.CLICK
        )
    }

    /**
     * OK-button tap on the service-info curtain, the counterpart of the close button in
     * trackSearch. serviceName, possibly null, goes out as address.
     */
    override fun trackShare(serviceName: String?) {
        analyticsManager.sendEventDefault(
            eventName = "mapScreen_serviceInfoCurtain_okButton_click",
            screen = AppScreen.MAP_SCREEN,
            screenElement = AnalyticsScreenElement.SERVICE_INFO_CURTAIN,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.OK_BUTTON,
            action = AnalyticsAction.CLICK,
            params = mapOf("address" to serviceName)
        )
    }

    /**
     * Both arguments go into params: eventName under city and target under title. The string
     * passed as eventName therefore never becomes the sent event name, which stays
     * mapScreen_pickup_errorNoStores_pin_visible.
     */
    override fun trackEvent(eventName: String, target: String?) {
        analyticsManager.sendEventDefault(
            eventName = "mapScreen_pickup_errorNoStores_pin_visible",
            screen = AppScreen.MAP_SCREEN,
            screenElement = AnalyticsScreenElement.PICKUP,
            block = AnalyticsBlock.ERROR_NO_STORES,
            control = AnalyticsControl.PIN,
            action = AnalyticsAction.VISIBLE,
            params = mapOf("city" to eventName, "title" to target)
        )
    }

    /**
     * The only CHANGE action in this class: a pin change in the map pickup element. All three
     * arguments are sent, so ("Kazan", "17", "pharmacy") yields params city=Kazan, store_id=17,
     * store_filter_type=pharmacy.
     */
    override fun trackEventWithParams(city: String, storeId: String, storeFilterType: String) {
        analyticsManager.sendEventDefault(
            eventName = "mapScreen_pickup_pin_change",
            screen = AppScreen.MAP_SCREEN,
            screenElement = AnalyticsScreenElement.PICKUP,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.PIN,
            action = AnalyticsAction.CHANGE,
            params = mapOf("city" to city, "store_id" to storeId, "store_filter_type" to storeFilterType)
        )
    }

    /**
     * Close-button tap on the cities curtain, with no parameters.
     */
    override fun trackRegistration() {
        analyticsManager.sendEventDefault(
            eventName = "mapScreen_citiesCurtain_closeButton_click",
            screen = AppScreen.MAP_SCREEN,
            screenElement = AnalyticsScreenElement.CITIES_CURTAIN,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.CLOSE_BUTTON,
            action = AnalyticsAction.CLICK
        )
    }

    /**
     * Visibility of the delivery element on the address-user-clean screen. trackPermissionRequest
     * sends the pickup counterpart.
     */
    override fun trackLogin() {
        analyticsManager.sendEventDefault(
            eventName = "addressUserClean_delivery_visible",
            screen = AppScreen.ADDRESS_USER_CLEAN_SCREEN,
            screenElement = AnalyticsScreenElement.DELIVERY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.VISIBLE
        )
    }

    /**
     * Tap on an item in the cities-curtain search results. name is sent as address and the
     * nullable value as city.
     */
    override fun trackUserProperty(name: String, value: String?) {
        analyticsManager.sendEventDefault(
            eventName = "mapScreen_citiesCurtain_searchResult_item_click",
            screen = AppScreen.MAP_SCREEN,
            screenElement = AnalyticsScreenElement.CITIES_CURTAIN,
            block = AnalyticsBlock.SEARCH_RESULT,
            control = AnalyticsControl.ITEM,
            action = AnalyticsAction.CLICK,
            params = mapOf("address" to name, "city" to value)
        )
    }

    /**
     * Visibility of the cities curtain itself, with screenName sent as city. Element is
     * CITIES_CURTAIN and every enum below it is EMPTY.
     */
    override fun trackPermissionResult(screenName: String?) {
        analyticsManager.sendEventDefault(
            eventName = "mapScreen_citiesCurtain_visible",
            screen = AppScreen.MAP_SCREEN,
            screenElement = AnalyticsScreenElement.CITIES_CURTAIN,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.VISIBLE,
            params = mapOf("city" to screenName)
        )
    }

    /**
     * Visibility of the catalog-screen delivery-type segmented control, the catalog twin of
     * trackScreenOpen.
     */
    override fun trackLogout() {
        analyticsManager.sendEventDefault(
            eventName = "catalogScreen_deliveryType_segmented\u0421ontrol_visible",
            screen = AppScreen.CATALOG_SCREEN,
            screenElement = AnalyticsScreenElement.DELIVERY_TYPE,
            block = AnalyticsBlock.SEGMENTED_CONTROL,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.VISIBLE
        )
    }

    /**
     * Visibility of the pickup element on the address-user-clean screen, with no parameters.
     */
    override fun trackPermissionRequest() {
        analyticsManager.sendEventDefault(
            eventName = "addressUserClean_pickup_visible",
            screen = AppScreen.ADDRESS_USER_CLEAN_SCREEN,
            screenElement = AnalyticsScreenElement.PICKUP,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.VISIBLE
        )
    }

    /**
     * Visibility of the pull-up store list in the error block of the map pickup block. Block ERROR
     * and control PULL_UP_LIST_STORES match the two name segments before the action.
     */
    override fun trackCartOpen() {
        analyticsManager.sendEventDefault(
            eventName = "mapScreen_pickupBlock_error_pullUpListStores_visible",
            screen = AppScreen.MAP_SCREEN,
            screenElement = AnalyticsScreenElement.PICKUP_BLOCK,
            block = AnalyticsBlock.ERROR,
            control = AnalyticsControl.PULL_UP_LIST_STORES,
            action = AnalyticsAction.VISIBLE
        )
    }

    /**
     * Pickup button tap in the map-screen segmented control. Together with trackButtonTap it
     * covers both buttons of that control.
     */
    override fun trackCartClose() {
        analyticsManager.sendEventDefault(
            eventName = "mapScreen_deliveryType_segmented\u0421ontrol_pickupButton_click",
            screen = AppScreen.MAP_SCREEN,
            screenElement = AnalyticsScreenElement.DELIVERY_TYPE,
            block = AnalyticsBlock.SEGMENTED_CONTROL,
            control = AnalyticsControl.PICKUP_BUTTON,
            action = AnalyticsAction.CLICK
        )
    }

    /**
     * Visibility of the service-info curtain. orderName, status and orderType are sent as address,
     * store_id and store_filter_type, the last two being the same keys trackEventWithParams uses.
     */
    override fun trackOrder(orderName: String, status: String, orderType: String) {
        analyticsManager.sendEventDefault(
            eventName = "mapScreen_serviceInfoCurtain_visible",
            screen = AppScreen.MAP_SCREEN,
            screenElement = AnalyticsScreenElement.SERVICE_INFO_CURTAIN,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.VISIBLE,
            params = mapOf("address" to orderName, "store_id" to status, "store_filter_type" to orderType)
        )
    }
}
