/*
 * Each override only builds a parameter map and passes it to the private send, which forwards it
 * to AnalyticsManager.sendEventDefault. That call leaves the screen element, block, control and
 * action EMPTY and personal info off, so these events reach AppMetrica alone and never Firebase or
 * AppsFlyer. Non-string arguments are turned into text first: Booleans as true or false, Ints in
 * decimal, and lists joined with a comma and a space. Nullable arguments stay null in the map, and
 * the manager sends them as empty strings. The manager launches the AppMetrica send on its own
 * scope, so a call returns before the event goes out, and a failing send is reported, not thrown.
 */
package analytics.impl

import analytics.AnalyticsManager
import analytics.api.MapScreenEvents
import app.analytics.AnalyticsAction
import app.analytics.AnalyticsBlock
import app.analytics.AnalyticsControl
import app.analytics.AnalyticsScreenElement
import app.analytics.AppScreen

/**
 * The graph's MapScreenEvents: every call is one AppMetrica event named after the call (logX sends
 * "x"), carrying the call's arguments as parameters; a call that names a screen sends it as the
 * event's screen.
 */
class MapScreenEventsTracker(
    private val analyticsManager: AnalyticsManager
) : MapScreenEvents {

    /**
     * A call with no arguments sends an empty parameter map; the event still gets the manager's
     * four fixed keys, each holding an EMPTY constant's value.
     */
    override fun logCatalogOpened() = send("catalogOpened")

    override fun logCatalogClosed() = send("catalogClosed")

    override fun logCatalogRefreshed() = send("catalogRefreshed")

    /**
     * The id is passed through as given; an empty categoryId still sends the key, with an empty
     * value.
     */
    override fun logCatalogCategorySelected(categoryId: String) = send("catalogCategorySelected", params = mapOf("categoryId" to categoryId))

    /**
     * Five search settings go in one event. The keys are the argument names, and mapOf keeps this
     * insertion order.
     */
    override fun logCatalogSearchParams(query: String, city: String, category: String, sortType: String, shopSet: String) = send("catalogSearchParams", params = mapOf("query" to query, "city" to city, "category" to category, "sortType" to sortType, "shopSet" to shopSet))

    override fun logCatalogScrolled() = send("catalogScrolled")

    /**
     * None of the seven strings is nullable, so every key arrives with the caller's text, empty
     * text included.
     */
    override fun logCatalogFilterApplied(filterName: String, property: String, city: String, category: String, sortType: String, shopSet: String, streetAddress: String) = send("catalogFilterApplied", params = mapOf("filterName" to filterName, "property" to property, "city" to city, "category" to category, "sortType" to sortType, "shopSet" to shopSet, "streetAddress" to streetAddress))

    /**
     * No parameters, so which filters were cleared is not recorded in this event.
     */
    override fun logCatalogFilterReset() = send("catalogFilterReset")

    /**
     * Like the catalog events, the map events pass no AppScreen, so their event screen is
     * AppScreen.EMPTY.
     */
    override fun logMapOpened() = send("mapOpened")

    /**
     * source is a free string chosen by the caller; no set of allowed values is checked here.
     */
    override fun logMapCitySelected(city: String, source: String) = send("mapCitySelected", params = mapOf("city" to city, "source" to source))

    /**
     * enabled becomes the text true or false. For example, logMapPinToggled("parking", true) sends
     * mapPinToggled with filterName=parking and enabled=true.
     */
    override fun logMapPinToggled(filterName: String, enabled: Boolean) = send("mapPinToggled", params = mapOf("filterName" to filterName, "enabled" to enabled.toString()))

    override fun logMapRecentered() = send("mapRecentered")

    /**
     * The query is sent as typed, with no trimming or length limit applied here.
     */
    override fun logMapSearchQuery(query: String) = send("mapSearchQuery", params = mapOf("query" to query))

    override fun logMapSearchCleared() = send("mapSearchCleared")

    override fun logMapLocateMe() = send("mapLocateMe")

    /**
     * Both storeId and source are required strings here, unlike the nullable ids of the
     * cities-curtain events.
     */
    override fun logMapStoreSelected(storeId: String, source: String) = send("mapStoreSelected", params = mapOf("storeId" to storeId, "source" to source))

    override fun logDeliveryOpened() = send("deliveryOpened")

    /**
     * addressId is an opaque string; no lookup is made before sending.
     */
    override fun logDeliveryAddressChosen(addressId: String, source: String) = send("deliveryAddressChosen", params = mapOf("addressId" to addressId, "source" to source))

    override fun logDeliveryAddressRemoved() = send("deliveryAddressRemoved")

    /**
     * time and date arrive already formatted as strings; nothing parses or checks them before
     * sending.
     */
    override fun logDeliveryTimeSelected(time: String, date: String, source: String) = send("deliveryTimeSelected", params = mapOf("time" to time, "date" to date, "source" to source))

    /**
     * price stays a string, so no rounding or currency formatting happens here; currency is sent
     * under its own key.
     */
    override fun logDeliveryPriceShown(price: String, deliveryId: String, currency: String, source: String) = send("deliveryPriceShown", params = mapOf("price" to price, "deliveryId" to deliveryId, "currency" to currency, "source" to source))

    override fun logDeliveryPriceHidden() = send("deliveryPriceHidden")

    /**
     * serviceId is an Int sent in decimal, so 42 becomes "42"; it is sent next to serviceName.
     */
    override fun logDeliveryServiceChosen(serviceId: Int, serviceName: String, source: String) = send("deliveryServiceChosen", params = mapOf("serviceId" to serviceId.toString(), "serviceName" to serviceName, "source" to source))

    override fun logDeliveryConfirmed() = send("deliveryConfirmed")

    /**
     * Unlike logDeliveryOpened, the pickup open event records a source.
     */
    override fun logPickupOpened(source: String) = send("pickupOpened", params = mapOf("source" to source))

    override fun logPickupStoreChosen(storeId: String) = send("pickupStoreChosen", params = mapOf("storeId" to storeId))

    /**
     * Same shape as logMapPinToggled, but the Boolean goes under the key isEnabled rather than
     * enabled, so the two toggles land under different parameter names.
     */
    override fun logPickupFilterToggled(filterName: String, isEnabled: Boolean) = send("pickupFilterToggled", params = mapOf("filterName" to filterName, "isEnabled" to isEnabled.toString()))

    override fun logPickupClosed() = send("pickupClosed")

    /**
     * Three strings, each passed unchanged, including the free-text result.
     */
    override fun logPickupStoreDetails(storeId: String, action: String, result: String) = send("pickupStoreDetails", params = mapOf("storeId" to storeId, "action" to action, "result" to result))

    override fun logPickupListShown() = send("pickupListShown")

    override fun logPickupListHidden() = send("pickupListHidden")

    /**
     * state is a string chosen by the caller; it is not mapped onto any enum here.
     */
    override fun logPickupMapShown(state: String) = send("pickupMapShown", params = mapOf("state" to state))

    /**
     * curtainType, content and source are all plain strings passed through unchanged.
     */
    override fun logServiceInfoShown(curtainType: String, content: String, source: String) = send("serviceInfoShown", params = mapOf("curtainType" to curtainType, "content" to content, "source" to source))

    override fun logServiceInfoClosed() = send("serviceInfoClosed")

    override fun logServiceInfoToggled(type: String, isEnabled: Boolean) = send("serviceInfoToggled", params = mapOf("type" to type, "isEnabled" to isEnabled.toString()))

    /**
     * Six details of one service at one store. isAvailable becomes true or false, and the other
     * five are passed as given.
     */
    override fun logServiceInfoDetails(storeId: String, serviceId: String, type: String, city: String, address: String, isAvailable: Boolean) = send("serviceInfoDetails", params = mapOf("storeId" to storeId, "serviceId" to serviceId, "type" to type, "city" to city, "address" to address, "isAvailable" to isAvailable.toString()))

    /**
     * optionTap and selectedLocationId may be null. The map still holds their keys, and the
     * manager sends a null value as an empty string, so a call with both null sends them empty
     * next to the city.
     */
    override fun logCitiesCurtainOpened(city: String, optionTap: String?, selectedLocationId: String?) = send("citiesCurtainOpened", params = mapOf("city" to city, "optionTap" to optionTap, "selectedLocationId" to selectedLocationId))

    override fun logCitiesCurtainSearch(query: String) = send("citiesCurtainSearch", params = mapOf("query" to query))

    /**
     * city may be null while query may not; a null city arrives as an empty string. index is
     * already text, and hasResults becomes true or false.
     */
    override fun logCitiesCurtainResult(city: String?, query: String, index: String, hasResults: Boolean) = send("citiesCurtainResult", params = mapOf("city" to city, "query" to query, "index" to index, "hasResults" to hasResults.toString()))

    /**
     * queryFrom is the only nullable value; locationId is required here, while
     * logCitiesCurtainSelect accepts a null one.
     */
    override fun logCitiesCurtainItem(cityName: String, locationId: String, queryFrom: String?, index: String) = send("citiesCurtainItem", params = mapOf("cityName" to cityName, "locationId" to locationId, "queryFrom" to queryFrom, "index" to index))

    /**
     * A null filterValue is sent as an empty string under filterValue.
     */
    override fun logCitiesCurtainFilter(filterName: String, filterValue: String?) = send("citiesCurtainFilter", params = mapOf("filterName" to filterName, "filterValue" to filterValue))

    /**
     * locationId may be null here, and it is then sent empty.
     */
    override fun logCitiesCurtainSelect(cityName: String, locationId: String?) = send("citiesCurtainSelect", params = mapOf("cityName" to cityName, "locationId" to locationId))

    override fun logCitiesCurtainClear() = send("citiesCurtainClear")

    override fun logCitiesCurtainDismiss() = send("citiesCurtainDismiss")

    /**
     * Four values; only queryFrom is nullable, so a null one arrives as an empty string.
     */
    override fun logAddressListShown(cityName: String, curtainType: String, street: String, queryFrom: String?) = send("addressListShown", params = mapOf("cityName" to cityName, "curtainType" to curtainType, "street" to street, "queryFrom" to queryFrom))

    /**
     * The only argument may be null, so this event can arrive with an empty cityName.
     */
    override fun logAddressListItem(cityName: String?) = send("addressListItem", params = mapOf("cityName" to cityName))

    /**
     * queryTap may be null and is then sent as an empty string.
     */
    override fun logAddressListSearch(queryTap: String?) = send("addressListSearch", params = mapOf("queryTap" to queryTap))

    override fun logAddressListClosed() = send("addressListClosed")

    override fun logFavoritesOpened() = send("favoritesOpened")

    /**
     * The empty-list state is its own event rather than a parameter of favoritesOpened.
     */
    override fun logFavoritesEmpty() = send("favoritesEmpty")

    /**
     * id is passed through unchanged.
     */
    override fun logFavoritesSelected(id: String) = send("favoritesSelected", params = mapOf("id" to id))

    override fun logFavoritesClosed() = send("favoritesClosed")

    /**
     * bonuses are joined with ", ", so listOf("10", "20") becomes "10, 20" and an empty list
     * becomes an empty string. cardScanned becomes true or false, and a null sourceOrder is sent
     * as an empty string.
     */
    override fun logOrderSummary(tabName: String, error: String, orderSum: String, bonuses: List<String>, cardScanned: Boolean, sourceOrder: String?) = send("orderSummary", params = mapOf("tabName" to tabName, "error" to error, "orderSum" to orderSum, "bonuses" to bonuses.joinToString(), "cardScanned" to cardScanned.toString(), "sourceOrder" to sourceOrder))

    override fun logOrderEdited() = send("orderEdited")

    override fun logOrderCancelled() = send("orderCancelled")

    /**
     * tabName and tab are separate keys, both taken from the caller as given.
     */
    override fun logOrderPaid(tabName: String, cardName: String, tab: String) = send("orderPaid", params = mapOf("tabName" to tabName, "cardName" to cardName, "tab" to tab))

    /**
     * isChecked becomes true or false next to the caller's state string.
     */
    override fun logCartToggled(state: String, isChecked: Boolean) = send("cartToggled", params = mapOf("state" to state, "isChecked" to isChecked.toString()))

    /**
     * calculatedPrice is optional; when it is null the key still goes out, with an empty value.
     */
    override fun logCartItemAdded(productId: String, productName: String, calculatedPrice: String?) = send("cartItemAdded", params = mapOf("productId" to productId, "productName" to productName, "calculatedPrice" to calculatedPrice))

    override fun logCartCleared() = send("cartCleared")

    /**
     * Four ids and names for one checkout, all required strings.
     */
    override fun logCartCheckout(city: String, orderId: String, receiptId: String, shopId: String) = send("cartCheckout", params = mapOf("city" to city, "orderId" to orderId, "receiptId" to receiptId, "shopId" to shopId))

    override fun logProfileOpened(source: String) = send("profileOpened", params = mapOf("source" to source))

    /**
     * Sends the first name as a parameter. Because send never asks for personal info, this value
     * goes to AppMetrica only.
     */
    override fun logProfileSaved(firstName: String) = send("profileSaved", params = mapOf("firstName" to firstName))

    override fun logProfileLogout() = send("profileLogout")

    override fun logProfileEdit(tabName: String) = send("profileEdit", params = mapOf("tabName" to tabName))

    /**
     * sku may be null and is then sent empty, while query is always present.
     */
    override fun logSearchOpened(query: String, sku: String?) = send("searchOpened", params = mapOf("query" to query, "sku" to sku))

    /**
     * hasError becomes true or false; error is a separate free-text value and may disagree with
     * it, since nothing here checks the two together.
     */
    override fun logSearchResult(sku: String, error: String, query: String, hasError: Boolean) = send("searchResult", params = mapOf("sku" to sku, "error" to error, "query" to query, "hasError" to hasError.toString()))

    override fun logSearchCleared() = send("searchCleared")

    override fun logSearchSuggestion(suggestionCarousel: String) = send("searchSuggestion", params = mapOf("suggestionCarousel" to suggestionCarousel))

    /**
     * banner and source are passed unchanged.
     */
    override fun logBannerShown(banner: String, source: String) = send("bannerShown", params = mapOf("banner" to banner, "source" to source))

    override fun logBannerClicked(banner: String) = send("bannerClicked", params = mapOf("banner" to banner))

    override fun logBannerClosed(result: String, bannerName: String) = send("bannerClosed", params = mapOf("result" to result, "bannerName" to bannerName))

    override fun logBannerHidden(advertCategory: String) = send("bannerHidden", params = mapOf("advertCategory" to advertCategory))

    /**
     * isVisible becomes true or false; promoId and promoType are passed as given.
     */
    override fun logPromoShown(promoId: String, promoType: String, isVisible: Boolean) = send("promoShown", params = mapOf("promoId" to promoId, "promoType" to promoType, "isVisible" to isVisible.toString()))

    override fun logPromoClicked(promoTitle: String) = send("promoClicked", params = mapOf("promoTitle" to promoTitle))

    override fun logPromoClosed(promoTitle: String) = send("promoClosed", params = mapOf("promoTitle" to promoTitle))

    /**
     * error is a plain string, so a successful apply can still send the key, with whatever text
     * the caller passes.
     */
    override fun logPromoApplied(promoId: String, error: String) = send("promoApplied", params = mapOf("promoId" to promoId, "error" to error))

    override fun logCheckoutOpened() = send("checkoutOpened")

    /**
     * deliveryType is a free string.
     */
    override fun logCheckoutStep(deliveryType: String) = send("checkoutStep", params = mapOf("deliveryType" to deliveryType))

    override fun logCheckoutToggled(city: String, isChecked: Boolean) = send("checkoutToggled", params = mapOf("city" to city, "isChecked" to isChecked.toString()))

    /**
     * Six parameters for a submitted checkout. orderComment is the caller's text, sent unchanged,
     * and isPaid becomes true or false.
     */
    override fun logCheckoutSubmitted(tabName: String, deliveryType: String, orderComment: String, orderId: String, isPaid: Boolean, source: String) = send("checkoutSubmitted", params = mapOf("tabName" to tabName, "deliveryType" to deliveryType, "orderComment" to orderComment, "orderId" to orderId, "isPaid" to isPaid.toString(), "source" to source))

    override fun logReviewOpened(itemId: String) = send("reviewOpened", params = mapOf("itemId" to itemId))

    /**
     * rating is already a string, and comment is sent whole, with no length cut here.
     */
    override fun logReviewSubmitted(reviewId: String, rating: String, comment: String) = send("reviewSubmitted", params = mapOf("reviewId" to reviewId, "rating" to rating, "comment" to comment))

    override fun logReviewEdited(reviewId: String, rating: String) = send("reviewEdited", params = mapOf("reviewId" to reviewId, "rating" to rating))

    override fun logReviewDeleted(reviewId: String) = send("reviewDeleted", params = mapOf("reviewId" to reviewId))

    override fun logHistoryOpened(tabName: String) = send("historyOpened", params = mapOf("tabName" to tabName))

    /**
     * orderId and receiptId are sent under separate keys.
     */
    override fun logHistoryItem(orderId: String, receiptId: String) = send("historyItem", params = mapOf("orderId" to orderId, "receiptId" to receiptId))

    /**
     * dates is a preformatted string, and errorLabel and error are separate keys.
     */
    override fun logHistoryFilter(dates: String, errorLabel: String, error: String) = send("historyFilter", params = mapOf("dates" to dates, "errorLabel" to errorLabel, "error" to error))

    /**
     * position is an Int sent in decimal, so 3 becomes "3".
     */
    override fun logHistoryRepeat(position: Int, shopId: String, cityName: String) = send("historyRepeat", params = mapOf("position" to position.toString(), "shopId" to shopId, "cityName" to cityName))

    override fun logSettingsOpened() = send("settingsOpened")

    override fun logSettingsClosed() = send("settingsClosed")

    /**
     * Both the setting's name and its new value are sent as strings; callers convert other types
     * before the call.
     */
    override fun logSettingsChanged(settingName: String, newValue: String) = send("settingsChanged", params = mapOf("settingName" to settingName, "newValue" to newValue))

    /**
     * error and errorType may both be null, and each null arrives as an empty string, while
     * location is sent as given.
     */
    override fun logSettingsSaved(location: String, error: String?, errorType: String?) = send("settingsSaved", params = mapOf("location" to location, "error" to error, "errorType" to errorType))

    override fun logNotificationsOpened() = send("notificationsOpened")

    override fun logNotificationsEmpty() = send("notificationsEmpty")

    /**
     * One of the few calls that sets the event screen. The AppScreen goes to sendEventDefault's
     * screen argument, not into the parameters, and no parameters are added.
     */
    override fun logNotificationsScreen(screen: AppScreen) = send("notificationsScreen", screen = screen)

    /**
     * isEnabled becomes true or false, and the other three strings are passed unchanged.
     */
    override fun logNotificationsToggled(isEnabled: Boolean, shownTime: String, value: String, reaction: String) = send("notificationsToggled", params = mapOf("isEnabled" to isEnabled.toString(), "shownTime" to shownTime, "value" to value, "reaction" to reaction))

    override fun logHelpOpened() = send("helpOpened")

    /**
     * hasResults becomes true or false next to three strings.
     */
    override fun logHelpSearch(query: String, faq: String, hit: String, hasResults: Boolean) = send("helpSearch", params = mapOf("query" to query, "faq" to faq, "hit" to hit, "hasResults" to hasResults.toString()))

    override fun logHelpClosed() = send("helpClosed")

    override fun logHelpContact() = send("helpContact")

    /**
     * The onboarding steps carry no parameters until the done event, which adds a source.
     */
    override fun logOnboardingOpened() = send("onboardingOpened")

    override fun logOnboardingNext() = send("onboardingNext")

    override fun logOnboardingSkipped() = send("onboardingSkipped")

    override fun logOnboardingDone(source: String) = send("onboardingDone", params = mapOf("source" to source))

    override fun logAppStarted() = send("appStarted")

    /**
     * Here screen is a String and lands in the parameters. The event screen stays AppScreen.EMPTY,
     * unlike logScreenOpened, which takes an AppScreen.
     */
    override fun logAppScreenChanged(screen: String) = send("appScreenChanged", params = mapOf("screen" to screen))

    override fun logAppFlagChanged(flags: String, enabled: Boolean) = send("appFlagChanged", params = mapOf("flags" to flags, "enabled" to enabled.toString()))

    /**
     * isOnline becomes true or false.
     */
    override fun logAppNetworkChanged(isOnline: Boolean) = send("appNetworkChanged", params = mapOf("isOnline" to isOnline.toString()))

    override fun logAppBackgrounded() = send("appBackgrounded")

    /**
     * email and phone are sent as parameters. send leaves withPersonalInfo false, so this event
     * reaches AppMetrica only, never Firebase or AppsFlyer.
     */
    override fun logLoginAttempt(email: String, phone: String, error: String, errorReason: String) = send("loginAttempt", params = mapOf("email" to email, "phone" to phone, "error" to error, "errorReason" to errorReason))

    /**
     * price and needId are strings, so no number formatting happens here.
     */
    override fun logLoginResult(provider: String, price: String, needId: String) = send("loginResult", params = mapOf("provider" to provider, "price" to price, "needId" to needId))

    override fun logLoginCancelled() = send("loginCancelled")

    /**
     * providerIndex is already text, not an Int.
     */
    override fun logLoginSocial(errorText: String, method: String, providerIndex: String) = send("loginSocial", params = mapOf("errorText" to errorText, "method" to method, "providerIndex" to providerIndex))

    override fun logLoginRecovery(errorRequest: String, method: String, user: String) = send("loginRecovery", params = mapOf("errorRequest" to errorRequest, "method" to method, "user" to user))

    /**
     * errors is a List<*>, so each element becomes text through its own toString, joined with ",
     * ". A null element appears as the word null, so listOf("short", null) gives "short, null".
     */
    override fun logRegistrationAttempt(email: String, emailError: String, emailAlternative: String, phoneError: String, phoneAlternative: String, fields: String, errors: List<*>) = send("registrationAttempt", params = mapOf("email" to email, "emailError" to emailError, "emailAlternative" to emailAlternative, "phoneError" to phoneError, "phoneAlternative" to phoneAlternative, "fields" to fields, "errors" to errors.joinToString()))

    /**
     * The registration steps below carry no parameters.
     */
    override fun logRegistrationStep() = send("registrationStep")

    override fun logRegistrationBack() = send("registrationBack")

    override fun logRegistrationDone() = send("registrationDone")

    override fun logRegistrationCancelled() = send("registrationCancelled")

    override fun logPaymentOpened() = send("paymentOpened")

    override fun logPaymentClosed() = send("paymentClosed")

    /**
     * isEnabled becomes true or false.
     */
    override fun logPaymentToggled(isEnabled: Boolean) = send("paymentToggled", params = mapOf("isEnabled" to isEnabled.toString()))

    override fun logPaymentAdded() = send("paymentAdded")

    /**
     * errorCode is an Int sent in decimal, negative codes included, so -1 becomes "-1"; isLogin
     * becomes true or false.
     */
    override fun logPaymentResult(errorCode: Int, deliveryCity: String, error: String, deliveryAddress: String, tabName: String, isLogin: Boolean) = send("paymentResult", params = mapOf("errorCode" to errorCode.toString(), "deliveryCity" to deliveryCity, "error" to error, "deliveryAddress" to deliveryAddress, "tabName" to tabName, "isLogin" to isLogin.toString()))

    override fun logCardScanned(cardId: String) = send("cardScanned", params = mapOf("cardId" to cardId))

    override fun logCardCleared() = send("cardCleared")

    override fun logCardToggled(cardId: String, isEnabled: Boolean) = send("cardToggled", params = mapOf("cardId" to cardId, "isEnabled" to isEnabled.toString()))

    /**
     * today is a string the caller formats; no clock is read here.
     */
    override fun logCardSaved(id: String, today: String) = send("cardSaved", params = mapOf("id" to id, "today" to today))

    override fun logCardDeleted(cardId: String) = send("cardDeleted", params = mapOf("cardId" to cardId))

    override fun logWalletOpened(deliveryAddress: String) = send("walletOpened", params = mapOf("deliveryAddress" to deliveryAddress))

    /**
     * walletType and walletProfileNumber are both required strings.
     */
    override fun logWalletItem(walletType: String, walletProfileNumber: String) = send("walletItem", params = mapOf("walletType" to walletType, "walletProfileNumber" to walletProfileNumber))

    override fun logWalletEmpty() = send("walletEmpty")

    override fun logWalletSelected(errorAction: String) = send("walletSelected", params = mapOf("errorAction" to errorAction))

    /**
     * phone and price are passed as given, with no formatting.
     */
    override fun logWalletTopUp(phone: String, price: String) = send("walletTopUp", params = mapOf("phone" to phone, "price" to price))

    /**
     * storage is passed unchanged.
     */
    override fun logGiftOpened(storage: String) = send("giftOpened", params = mapOf("storage" to storage))

    override fun logGiftClosed() = send("giftClosed")

    override fun logGiftApplied() = send("giftApplied")

    override fun logGiftRemoved() = send("giftRemoved")

    override fun logGiftShared() = send("giftShared")

    override fun logErrorShown() = send("errorShown")

    /**
     * error and errorAction are separate keys, both required.
     */
    override fun logErrorRetry(error: String, errorAction: String) = send("errorRetry", params = mapOf("error" to error, "errorAction" to errorAction))

    override fun logErrorDismissed(error: String) = send("errorDismissed", params = mapOf("error" to error))

    override fun logErrorDetails(errorLabel: String, error: String) = send("errorDetails", params = mapOf("errorLabel" to errorLabel, "error" to error))

    override fun logEmptyStateShown() = send("emptyStateShown")

    /**
     * hasAction becomes true or false.
     */
    override fun logEmptyStateAction(error: String, hasAction: Boolean) = send("emptyStateAction", params = mapOf("error" to error, "hasAction" to hasAction.toString()))

    override fun logEmptyStateHidden() = send("emptyStateHidden")

    /**
     * screen is a String parameter here, not the event screen.
     */
    override fun logEmptyStateToggled(screen: String, isVisible: Boolean) = send("emptyStateToggled", params = mapOf("screen" to screen, "isVisible" to isVisible.toString()))

    override fun logLoadingShown() = send("loadingShown")

    /**
     * As with logEmptyStateToggled, the screen name goes into the parameters.
     */
    override fun logLoadingCancelled(screen: String) = send("loadingCancelled", params = mapOf("screen" to screen))

    override fun logLoadingHidden() = send("loadingHidden")

    /**
     * duration is an Int, sent in decimal with no unit added; timeMetrics is already text and is
     * passed through.
     */
    override fun logLoadingTimed(duration: Int, screen: String, articleId: String, errorState: String, timeMetrics: String) = send("loadingTimed", params = mapOf("duration" to duration.toString(), "screen" to screen, "articleId" to articleId, "errorState" to errorState, "timeMetrics" to timeMetrics))

    override fun logRetryShown() = send("retryShown")

    /**
     * Sets the event screen, like logScreenOpened; the retry event itself has no parameters.
     */
    override fun logRetryScreen(screen: AppScreen) = send("retryScreen", screen = screen)

    override fun logRetryClicked() = send("retryClicked")

    override fun logRetryDismissed() = send("retryDismissed")

    override fun logSplashShown() = send("splashShown")

    /**
     * byUser becomes true or false.
     */
    override fun logSplashSkipped(byUser: Boolean) = send("splashSkipped", params = mapOf("byUser" to byUser.toString()))

    override fun logSplashDone() = send("splashDone")

    /**
     * duration becomes decimal text and isCompleted becomes true or false; the other four values
     * are caller strings.
     */
    override fun logSplashTimed(duration: Int, screen: String, controlElement: String, block: String, control: String, isCompleted: Boolean) = send("splashTimed", params = mapOf("duration" to duration.toString(), "screen" to screen, "controlElement" to controlElement, "block" to block, "control" to control, "isCompleted" to isCompleted.toString()))

    /**
     * Uses the argument as the event screen. The event name is the same for every screen, so
     * screens differ only in that field.
     */
    override fun logScreenOpened(screen: AppScreen) = send("screenOpened", screen = screen)

    override fun logScreenClosed() = send("screenClosed")

    /**
     * position is an Int turned into decimal text, while duration here is already a String, unlike
     * the Int durations of logLoadingTimed and logSplashTimed.
     */
    override fun logScreenTimed(position: Int, error: String, errorHeader: String, screenFrom: String, screenType: String, duration: String) = send("screenTimed", params = mapOf("position" to position.toString(), "error" to error, "errorHeader" to errorHeader, "screenFrom" to screenFrom, "screenType" to screenType, "duration" to duration))

    override fun logScreenAction(action: String, actionLabel: String) = send("screenAction", params = mapOf("action" to action, "actionLabel" to actionLabel))

    /**
     * cartSum and cartBonus are strings the caller formats.
     */
    override fun logPaymentMethodDone(cartSum: String, cartBonus: String) = send("paymentMethodDone", params = mapOf("cartSum" to cartSum, "cartBonus" to cartBonus))

    /**
     * The three VPN-dialog calls start with on rather than log but take the same path, each
     * carrying the same two cart values.
     */
    override fun onVpnConnectedDialogShown(cartSum: String, cartBonus: String) = send("vpnConnectedDialogShown", params = mapOf("cartSum" to cartSum, "cartBonus" to cartBonus))

    override fun onVpnConnectedCloseButtonClick(cartSum: String, cartBonus: String) = send("vpnConnectedClose", params = mapOf("cartSum" to cartSum, "cartBonus" to cartBonus))

    override fun onVpnConnectedOkButtonClick(cartSum: String, cartBonus: String) = send("vpnConnectedOk", params = mapOf("cartSum" to cartSum, "cartBonus" to cartBonus))

    /**
     * tabName is passed unchanged; reselecting the same tab sends tabReselected instead.
     */
    override fun logTabSelected(tabName: String) = send("tabSelected", params = mapOf("tabName" to tabName))

    override fun logTabReselected(tabName: String) = send("tabReselected", params = mapOf("tabName" to tabName))

    override fun logTabHidden() = send("tabHidden")

    /**
     * badge is a string, so a count must be converted by the caller.
     */
    override fun logTabBadge(tabName: String, badge: String) = send("tabBadge", params = mapOf("tabName" to tabName, "badge" to badge))

    override fun logDialogShown(screen: String) = send("dialogShown", params = mapOf("screen" to screen))

    /**
     * Six values for one dialog action: isConfirmed becomes true or false, and the rest pass
     * unchanged.
     */
    override fun logDialogAction(action: String, text: String, result: String, auth: String, isConfirmed: Boolean, needId: String) = send("dialogAction", params = mapOf("action" to action, "text" to text, "result" to result, "auth" to auth, "isConfirmed" to isConfirmed.toString(), "needId" to needId))

    override fun logDialogDismissed() = send("dialogDismissed")

    /**
     * isShown becomes true or false.
     */
    override fun logDialogToggled(source: String, isShown: Boolean) = send("dialogToggled", params = mapOf("source" to source, "isShown" to isShown.toString()))

    /**
     * Five strings about where a share started, all required.
     */
    override fun logShareSheet(screenFrom: String, userStatus: String, location: String, screenFromUserProperty: String, customLocation: String) = send("shareSheet", params = mapOf("screenFrom" to screenFrom, "userStatus" to userStatus, "location" to location, "screenFromUserProperty" to screenFromUserProperty, "customLocation" to customLocation))

    /**
     * isSuccess becomes true or false, next to a separate error string.
     */
    override fun logShareTarget(from: String, screen: String, error: String, isSuccess: Boolean) = send("shareTarget", params = mapOf("from" to from, "screen" to screen, "error" to error, "isSuccess" to isSuccess.toString()))

    override fun logShareCancelled() = send("shareCancelled")

    override fun logShareDone(source: String) = send("shareDone", params = mapOf("source" to source))

    /**
     * permissionGranted arrives as a string, so it is sent as given rather than converted from a
     * Boolean.
     */
    override fun logPermissionRequested(permissionGranted: String) = send("permissionRequested", params = mapOf("permissionGranted" to permissionGranted))

    override fun logPermissionResult(permissionStatus: String, permissionSource: String) = send("permissionResult", params = mapOf("permissionStatus" to permissionStatus, "permissionSource" to permissionSource))

    override fun logPermissionDenied() = send("permissionDenied")

    /**
     * attempt is an Int sent in decimal, so 2 becomes "2"; the other seven values are strings
     * passed unchanged.
     */
    override fun logPermissionDetails(permission: String, status: String, error: String, errorCaller: String, message: String, errorState: String, errorStatus: String, attempt: Int) = send("permissionDetails", params = mapOf("permission" to permission, "status" to status, "error" to error, "errorCaller" to errorCaller, "message" to message, "errorState" to errorState, "errorStatus" to errorStatus, "attempt" to attempt.toString()))

    override fun logLocationRequested() = send("locationRequested")

    override fun logLocationGranted() = send("locationGranted")

    override fun logLocationDenied() = send("locationDenied")

    /**
     * isGranted becomes true or false and count becomes decimal text; the remaining five are
     * strings.
     */
    override fun logLocationDetails(status: String, screenFrom: String, shownTime: String, screen: String, isGranted: Boolean, state: String, count: Int) = send("locationDetails", params = mapOf("status" to status, "screenFrom" to screenFrom, "shownTime" to shownTime, "screen" to screen, "isGranted" to isGranted.toString(), "state" to state, "count" to count.toString()))

    /**
     * filterCategory is the only nullable value, and it is sent as an empty string when null.
     */
    override fun logSearchFilterShown(filterTitle: String, filterList: String, filterValue: String, filterCategory: String?) = send("searchFilterShown", params = mapOf("filterTitle" to filterTitle, "filterList" to filterList, "filterValue" to filterValue, "filterCategory" to filterCategory))

    override fun logSearchFilterToggled(label: String, isChecked: Boolean) = send("searchFilterToggled", params = mapOf("label" to label, "isChecked" to isChecked.toString()))

    override fun logSearchFilterReset() = send("searchFilterReset")

    /**
     * hasResults becomes true or false.
     */
    override fun logSearchFilterApplied(hasResults: Boolean) = send("searchFilterApplied", params = mapOf("hasResults" to hasResults.toString()))

    override fun logSortOpened() = send("sortOpened")

    override fun logSortSelected(sortBy: String) = send("sortSelected", params = mapOf("sortBy" to sortBy))

    override fun logSortClosed() = send("sortClosed")

    /**
     * type and cityName are passed as given.
     */
    override fun logSortApplied(type: String, cityName: String) = send("sortApplied", params = mapOf("type" to type, "cityName" to cityName))

    override fun logMenuOpened() = send("menuOpened")

    override fun logMenuClosed() = send("menuClosed")

    override fun logMenuHidden() = send("menuHidden")

    /**
     * source and menuItem are both required strings.
     */
    override fun logMenuItem(source: String, menuItem: String) = send("menuItem", params = mapOf("source" to source, "menuItem" to menuItem))

    override fun logTooltipShown(tooltipName: String) = send("tooltipShown", params = mapOf("tooltipName" to tooltipName))

    /**
     * isSkipped and isSubmitted are Strings, not Booleans, so they are sent exactly as the caller
     * wrote them.
     */
    override fun logTooltipDismissed(isSkipped: String, isSubmitted: String) = send("tooltipDismissed", params = mapOf("isSkipped" to isSkipped, "isSubmitted" to isSubmitted))

    /**
     * ratingType is a nullable Int: 5 becomes "5", while null stays null through the safe call and
     * is then sent as an empty string.
     */
    override fun logRatingShown(rating: String, ratingBy: String, ratingName: String, hasReview: String, ratingType: Int?) = send("ratingShown", params = mapOf("rating" to rating, "ratingBy" to ratingBy, "ratingName" to ratingName, "hasReview" to hasReview, "ratingType" to ratingType?.toString()))

    override fun logRatingSubmitted(source: String, price: String, category: String, type: String) = send("ratingSubmitted", params = mapOf("source" to source, "price" to price, "category" to category, "type" to type))

    override fun logFeedbackOpened() = send("feedbackOpened")

    /**
     * hasEmail becomes true or false.
     */
    override fun logFeedbackSent(productType: String, storeType: String, hasEmail: Boolean) = send("feedbackSent", params = mapOf("productType" to productType, "storeType" to storeType, "hasEmail" to hasEmail.toString()))

    override fun logFeedbackCancelled(feedbackId: String) = send("feedbackCancelled", params = mapOf("feedbackId" to feedbackId))

    /**
     * isShown becomes true or false, and preCheckout is a string.
     */
    override fun logFeedbackToggled(preCheckout: String, isShown: Boolean) = send("feedbackToggled", params = mapOf("preCheckout" to preCheckout, "isShown" to isShown.toString()))

    override fun logAboutOpened() = send("aboutOpened")

    override fun logAboutClosed() = send("aboutClosed")

    /**
     * versionCode is an Int sent in decimal; packageName and flavor are passed as given.
     */
    override fun logAboutVersion(versionCode: Int, packageName: String, flavor: String) = send("aboutVersion", params = mapOf("versionCode" to versionCode.toString(), "packageName" to packageName, "flavor" to flavor))

    override fun logAboutLinkClicked() = send("aboutLinkClicked")

    override fun logContactsOpened() = send("contactsOpened")

    override fun logContactsClosed() = send("contactsClosed")

    override fun logContactsEmpty() = send("contactsEmpty")

    /**
     * contactId and number are sent as given.
     */
    override fun logContactsSelected(contactId: String, number: String) = send("contactsSelected", params = mapOf("contactId" to contactId, "number" to number))

    override fun logMessageOpened(orderId: String) = send("messageOpened", params = mapOf("orderId" to orderId))

    override fun logMessageSent(messageId: String) = send("messageSent", params = mapOf("messageId" to messageId))

    override fun logMessageRead() = send("messageRead")

    /**
     * messageText is sent whole as a parameter.
     */
    override fun logMessageDeleted(messageId: String, messageText: String) = send("messageDeleted", params = mapOf("messageId" to messageId, "messageText" to messageText))

    /**
     * Every event in this class goes through here. screen defaults to AppScreen.EMPTY and params
     * to an empty map, so a no-argument call such as logCatalogOpened sends only the manager's
     * fixed keys.
     */
    private fun send(eventName: String, screen: AppScreen = AppScreen.EMPTY, params: Map<String, String?> = emptyMap()) {
        // withPersonalInfo stays at its default of false, so the manager sends to AppMetrica only.
        // It adds the keys block, inner-block, element and event from the four EMPTY values below,
        // replacing any caller key with the same name, and turns null values into empty strings.
        analyticsManager.sendEventDefault(
            eventName = eventName,
            screen = screen,
            screenElement = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.EMPTY,
            params = params
        )
    }
}
