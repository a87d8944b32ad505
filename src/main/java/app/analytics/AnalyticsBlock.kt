/*
 * Names the screen block where an analytics event happened. Each constant carries the camel-case
 * string sent to analytics, and EMPTY stands for no block.
 */
package app.analytics

enum class AnalyticsBlock(val value: String) {
    EMPTY(""),
    SERVICE_SELECTION("serviceSelection"),
    CATALOG_BOTTOM("catalogBottom"),
    BANNER("banner"),
    TEXT_BOX("textBox"),
    ITEM("item"),
    SEARCH_BOX("searchBox"),
    SEARCH_TEXT("searchText"),
    SEARCH_RESULT("searchResult"),
    PRODUCT("product"),
    ERROR("error"),
    ORDER("order"),
    SNIPPET_CARD("snippetCard"),
    CARDS_BOX("cardsBox"),
    STORY_CELL("storyCell"),
    PROMO_BANNER("promoBanner"),
    COLLECTION_CELL("collectionCell"),
    /**
     * The underscore before 18 appears only in the constant name, not in the value that is sent.
     */
    ERROR_REGISTRATION_CARD_INVALID_AGE_18("errorRegistrationCardInvalidAge18"),
    OK_REGISTRATION_CARD("okRegistrationCard"),
    BONUS_SPEND_SHOP("bonusSpendShop"),
    DELAYED_RELEASE("delayedRelease"),
    ADD_BIRTHDAY("addBirthday"),
    LOYALTY_CARD("loyaltyCard"),
    REPLACE_BLOCK("replaceBlock"),
    LEAVE_BLOCK("leaveBlock"),
    /**
     * The constant is spelled with "THEN" while the value sent uses "Than". Code must use the
     * constant name, and reports will show the value.
     */
    LESS_THEN_DAY("lessThanDay"),
    MORE_THEN_DAY("moreThanDay"),
    PROMO_FINISHED("promoFinished"),
    PRODUCTS_LOAD_FAILED("productsLoadFailed"),
    ERROR_NO_STORES("errorNoStores"),
    SEGMENTED_CONTROL("segmentedControl");
}
