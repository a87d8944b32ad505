/*
 * Enumerates the app's screens, each constant holding a fixed string in value; several constants
 * share a string, so value alone cannot always tell them apart.
 */
package app.analytics

/**
 * Any search of the entries by value hits the earlier of two sharing constants first, because
 * entries keep declaration order.
 */
enum class AppScreen(val value: String) {
    /**
     * Empty value, shared with UNKNOWN_SCREEN.
     */
    EMPTY(""),
    SPLASH_SCREEN("appstartScreen"),
    ON_BOARDING_SCREEN("onboardingScreen"),
    MAP_SCREEN("mapScreen"),
    ADDRESS_ENTER_SCREEN("manualAddressEntryScreen"),
    SERVICE_SELECTION_SCREEN("serviceSelectionScreen"),
    PHONE_INPUT_SCREEN("phoneInputScreen"),
    CODE_INPUT_SCREEN("codeInputScreen"),
    EMAIL_INPUT_SCREEN("emailInputScreen"),
    CATALOG_SCREEN("catalogScreen"),
    ADDRESSES_SCREEN("myAddressesScreen"),
    EDIT_ADDRESSES_LIST_SCREEN("editAddressesListScreen"),
    EDIT_ADDRESS_SCREEN("editAddressScreen"),
    SEARCH_SCREEN("searchScreen"),
    EMPTY_SEARCH_SCREEN("emptySearchScreen"),
    PRODUCT_SCREEN("productScreen"),
    CATEGORY_SCREEN("categoryScreen"),
    CATEGORY_LVL2_SCREEN("categoryLvl2Screen"),
    FILTERS_LIST_SCREEN("filtersListScreen"),
    FILTER_SCREEN("filterScreen"),
    CART_SCREEN("cartScreen"),
    CHECKOUT_SCREEN("checkoutScreen"),
    PROFILE_SCREEN("profileScreen"),
    SUPPORT_SCREEN("supportScreen"),
    NOTIFICATIONS_SCREEN("notificationScreen"),
    ABOUT_SCREEN("aboutScreen"),
    PRIVATE_DATA_SCREEN("privateDataScreen"),
    ORDERS_SCREEN("ordersScreen"),
    ORDER_SCREEN("orderScreen"),
    SERVICE_EDIT_SCREEN("serviceEditScreen"),

    /**
     * Empty like EMPTY, so both yield the same blank string.
     */
    UNKNOWN_SCREEN(""),
    /**
     * Same value as ADDRESS_ENTER_SCREEN, so the two produce identical strings.
     */
    MANUAL_ADDRESS_ENTRY_SCREEN("manualAddressEntryScreen"),
    /**
     * Same value as SPLASH_SCREEN.
     */
    APP_START_SCREEN("appstartScreen"),
    SUB_STORY_SCREEN("subStoryScreen"),
    PROMO_SCREEN("promoScreen"),
    PROMO_DETAILS("promoDetails"),
    MODAL_WINDOW("modalWindow"),
    PROFILE_FILLING_REGISTRATION_CARD("profileFillingRegistrationCard"),
    CARD_REGISTER_SCREEN("cardRegisterScreen"),
    UPDATE_APP("updateApp"),
    REPLACEMENTS_SCREEN("replacementsScreen"),
    SOFT_UPDATE_SCREEN("softUpdateScreen"),
    ADDRESS_USER_CLEAN_SCREEN("addressUserCleanScreen"),
    FEEDBACK_SCREEN("feedbackScreen")
}
