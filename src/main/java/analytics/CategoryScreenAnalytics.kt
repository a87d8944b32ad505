/*
 * Turns category-screen listener callbacks into analytics events sent through
 * AnalyticsManager.sendEventDefault, each tagged with AppScreen.CATEGORY_SCREEN and a fixed
 * element, block, control and action. Every callback builds a fresh parameter map. The map holds
 * the shared features field and the callback's Boolean argument, rendered as "true" or "false"
 * under is_collection. It also holds any ids, names or prices the callback receives. Only the
 * category-view callback does more, following its event with a Website.ViewCategory operation when
 * the manager supplies a request body. No call order is required, since the callbacks share no
 * state except features.
 */
package analytics

import app.address.analytics.AddressAnalyticsListener
import app.analytics.AnalyticsAction
import app.analytics.AnalyticsBlock
import app.analytics.AnalyticsControl
import app.analytics.AnalyticsScreenElement
import app.analytics.AppScreen

/**
 * Implements AddressAnalyticsListener so that each override sends exactly one event. To trace a
 * reported event back to its callback, go by the eventName literal inside each method.
 */
class CategoryScreenAnalytics(
    private val analyticsManager: AnalyticsManager,
) : AddressAnalyticsListener {
    /**
     * Shared value written under the "features" key of every event map. Nothing in this class
     * reassigns it, so each event carries whatever it was initialised with.
     */
    private var features = ""

    /**
     * Sends categoryScreen_view with the category id and name, both non-null here. It then asks
     * the manager for a category-view request body.
     */
    override fun trackAddressConfirm(
        categoryId: String,
        categoryName: String,
        isPickupLoading: Boolean,
    ) {
        val parameters = mapOf(
            "category_id" to categoryId,
            "category_name" to categoryName,
            "features" to features,
            "is_collection" to isPickupLoading.toString(),
        )
        analyticsManager.sendEventDefault(
            eventName = "categoryScreen_view",
            screen = AppScreen.CATEGORY_SCREEN,
            screenElement = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.VIEW,
            params = parameters,
        )
        // createCategoryViewRequest may return null, and then only the view event goes out. When a
        // body exists, the operation is always sent after the event, never before it.
        analyticsManager.createCategoryViewRequest(categoryId)?.let {
            analyticsManager.sendOperation(
                operationName = "Website.ViewCategory",
                body = it,
            )
        }
    }

    /**
     * Reports categoryScreen_bottomStrip_profileButton_click under the BOTTOM_STRIP element with
     * the PROFILE_BUTTON control.
     */
    override fun trackDeliveryChanged(isPickupLoading: Boolean) {
        // notification_count is a fixed literal and is not derived from any argument.
        val parameters = mapOf(
            "features" to features,
            "is_collection" to isPickupLoading.toString(),
            "notification_count" to "",
        )
        analyticsManager.sendEventDefault(
            eventName = "categoryScreen_bottomStrip_profileButton_click",
            screen = AppScreen.CATEGORY_SCREEN,
            screenElement = AnalyticsScreenElement.BOTTOM_STRIP,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.PROFILE_BUTTON,
            action = AnalyticsAction.CLICK,
            params = parameters,
        )
    }

    /**
     * Sends categoryScreen_searchButton_click with only the features and is_collection keys; for
     * example, an argument of false gives is_collection "false".
     */
    override fun trackPickupToggle(isPickupLoading: Boolean) {
        val parameters = mapOf(
            "features" to features,
            "is_collection" to isPickupLoading.toString(),
        )
        analyticsManager.sendEventDefault(
            eventName = "categoryScreen_searchButton_click",
            screen = AppScreen.CATEGORY_SCREEN,
            screenElement = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.SEARCH_BUTTON,
            action = AnalyticsAction.CLICK,
            params = parameters,
        )
    }

    /**
     * Sends categoryScreen_bottomStrip_ordersButton_click under BOTTOM_STRIP with the
     * ORDERS_BUTTON control.
     */
    override fun trackFilterToggle(isPickupLoading: Boolean) {
        val parameters = mapOf(
            "features" to features,
            "is_collection" to isPickupLoading.toString(),
        )
        analyticsManager.sendEventDefault(
            eventName = "categoryScreen_bottomStrip_ordersButton_click",
            screen = AppScreen.CATEGORY_SCREEN,
            screenElement = AnalyticsScreenElement.BOTTOM_STRIP,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.ORDERS_BUTTON,
            action = AnalyticsAction.CLICK,
            params = parameters,
        )
    }

    /**
     * Sends categoryScreen_subCategoriesButton_click. The nullable id and title go under
     * category_id and category_name as given.
     */
    override fun trackError(
        id: String?,
        title: String?,
        isPickupLoading: Boolean,
    ) {
        // Because some values are nullable, mapOf infers Map<String, String?>. A null id therefore
        // reaches sendEventDefault as a null entry, and this class does not filter it out.
        val parameters = mapOf(
            "category_id" to id,
            "category_name" to title,
            "features" to features,
            "is_collection" to isPickupLoading.toString(),
        )
        analyticsManager.sendEventDefault(
            eventName = "categoryScreen_subCategoriesButton_click",
            screen = AppScreen.CATEGORY_SCREEN,
            screenElement = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.SUB_CATEGORIES_BUTTON,
            action = AnalyticsAction.CLICK,
            params = parameters
        )
    }

    /**
     * Sends categoryScreen_subCategoriesCurtain_subCategory_click inside SUB_CATEGORIES_CURTAIN.
     * categoryName fills category_name and the non-null title fills title.
     */
    override fun trackRetry(
        id: String?,
        categoryName: String?,
        title: String,
        isPickupLoading: Boolean,
    ) {
        val parameters = mapOf(
            "category_id" to id,
            "category_name" to categoryName,
            "title" to title,
            "features" to features,
            "is_collection" to isPickupLoading.toString(),
        )
        analyticsManager.sendEventDefault(
            eventName = "categoryScreen_subCategoriesCurtain_subCategory_click",
            screen = AppScreen.CATEGORY_SCREEN,
            screenElement = AnalyticsScreenElement.SUB_CATEGORIES_CURTAIN,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.SUB_CATEGORY,
            action = AnalyticsAction.CLICK,
            params = parameters,
        )
    }

    /**
     * Sends categoryScreen_subCategory_visible with the VISIBLE action. Note that productName is
     * written under category_name, not under a product key.
     */
    override fun trackCartAdded(
        id: String?,
        productName: String?,
        title: String,
        isPickupLoading: Boolean,
    ) {
        val parameters = mapOf(
            "category_id" to id,
            "category_name" to productName,
            "title" to title,
            "features" to features,
            "is_collection" to isPickupLoading.toString(),
        )
        analyticsManager.sendEventDefault(
            eventName = "categoryScreen_subCategory_visible",
            screen = AppScreen.CATEGORY_SCREEN,
            screenElement = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.SUB_CATEGORY,
            action = AnalyticsAction.VISIBLE,
            params = parameters,
        )
    }

    /**
     * Sends categoryScreen_subCategoriesCurtain_visible with an EMPTY control, which marks the
     * curtain element itself as shown.
     */
    override fun trackSessionEnd(isPickupLoading: Boolean) {
        val parameters = mapOf(
            "features" to features,
            "is_collection" to isPickupLoading.toString(),
        )
        analyticsManager.sendEventDefault(
            eventName = "categoryScreen_subCategoriesCurtain_visible",
            screen = AppScreen.CATEGORY_SCREEN,
            screenElement = AnalyticsScreenElement.SUB_CATEGORIES_CURTAIN,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.VISIBLE,
            params = parameters,
        )
    }

    /**
     * Sends categoryScreen_subCategoriesCurtain_subCategory_visible. Its keys match the curtain
     * click callback above; only the event name and the VISIBLE action differ.
     */
    override fun trackCheckoutStarted(
        id: String?,
        categoryTitle: String?,
        title: String,
        isPickupLoading: Boolean,
    ) {
        val parameters = mapOf(
            "category_id" to id,
            "category_name" to categoryTitle,
            "title" to title,
            "features" to features,
            "is_collection" to isPickupLoading.toString(),
        )
        analyticsManager.sendEventDefault(
            eventName = "categoryScreen_subCategoriesCurtain_subCategory_visible",
            screen = AppScreen.CATEGORY_SCREEN,
            screenElement = AnalyticsScreenElement.SUB_CATEGORIES_CURTAIN,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.SUB_CATEGORY,
            action = AnalyticsAction.VISIBLE,
            params = parameters,
        )
    }

    /**
     * Sends categoryScreen_subCategory_click. Unlike the visible variant, its id and name are
     * non-null, so every map value here is a String.
     */
    override fun trackShopSelected(
        categoryId: String,
        categoryName: String,
        title: String,
        isPickupLoading: Boolean,
    ) {
        val parameters = mapOf(
            "category_id" to categoryId,
            "category_name" to categoryName,
            "title" to title,
            "features" to features,
            "is_collection" to isPickupLoading.toString(),
        )
        analyticsManager.sendEventDefault(
            eventName = "categoryScreen_subCategory_click",
            screen = AppScreen.CATEGORY_SCREEN,
            screenElement = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.SUB_CATEGORY,
            action = AnalyticsAction.CLICK,
            params = parameters,
        )
    }

    /**
     * Sends categoryScreen_item_visible for one product, with the ITEM control. The map combines
     * product fields, position data and the two shared keys.
     */
    override fun trackShopDetails(
        id: String?,
        categoryName: String?,
        productId: String,
        productName: String,
        oldPrice: String?,
        price: String?,
        index: String,
        value: String,
        countPicture: Int,
        isPicture: Boolean,
        isPickupLoading: Boolean,
        productArticle: String,
    ) {
        // Non-string arguments are converted with toString; for example, countPicture 3 and
        // isPicture true become "3" and "true". price and old_price stay nullable.
        val parameters = mapOf(
            "category_id" to id,
            "category_name" to categoryName,
            "product_id" to productId,
            "product_name" to productName,
            "price" to price,
            "old_price" to oldPrice,
            "index" to index,
            "value" to value,
            "is_picture" to isPicture.toString(),
            "count_picture" to countPicture.toString(),
            "features" to features,
            "is_collection" to isPickupLoading.toString(),
        )
        analyticsManager.sendEventDefault(
            eventName = "categoryScreen_item_visible",
            screen = AppScreen.CATEGORY_SCREEN,
            screenElement = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.ITEM,
            action = AnalyticsAction.VISIBLE,
            params = parameters,
        )
    }

    /**
     * Sends categoryScreen_item_incrementButton_click. It is the only event in this class that
     * uses AnalyticsBlock.ITEM instead of EMPTY.
     */
    override fun trackAddressSelected(
        categoryId: String,
        categoryName: String,
        productId: String,
        productName: String,
        newPrice: String?,
        price: String?,
        productArticle: String?,
        countPicture: Int,
        isPickupLoading: Boolean,
    ) {
        // Keys differ from the argument names: newPrice goes to price, price to old_price,
        // productArticle to index, and countPicture to add. For example, countPicture 2 gives add
        // "2".
        val parameters = mapOf(
            "category_id" to categoryId,
            "category_name" to categoryName,
            "product_id" to productId,
            "product_name" to productName,
            "price" to newPrice,
            "old_price" to price,
            "index" to productArticle,
            "add" to countPicture.toString(),
            "features" to features,
            "is_collection" to isPickupLoading.toString(),
        )
        analyticsManager.sendEventDefault(
            eventName = "categoryScreen_item_incrementButton_click",
            screen = AppScreen.CATEGORY_SCREEN,
            screenElement = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.ITEM,
            control = AnalyticsControl.INCREMENT_BUTTON,
            action = AnalyticsAction.CLICK,
            params = parameters,
        )
    }

    /**
     * Sends categoryScreen_sortButton_click, and mapActive is the value that fills is_collection.
     */
    override fun onMapModeChanged(mapActive: Boolean) {
        val parameters = mapOf(
            "features" to features,
            "is_collection" to mapActive.toString(),
        )
        analyticsManager.sendEventDefault(
            eventName = "categoryScreen_sortButton_click",
            screen = AppScreen.CATEGORY_SCREEN,
            screenElement = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.SORT_BUTTON,
            action = AnalyticsAction.CLICK,
            params = parameters,
        )
    }

    /**
     * Sends categoryScreen_sortCurtain_cancelButton_click within the SORT_CURTAIN element.
     */
    override fun onLoadingChanged(isPickupLoading: Boolean) {
        val parameters = mapOf(
            "features" to features,
            "is_collection" to isPickupLoading.toString(),
        )
        analyticsManager.sendEventDefault(
            eventName = "categoryScreen_sortCurtain_cancelButton_click",
            screen = AppScreen.CATEGORY_SCREEN,
            screenElement = AnalyticsScreenElement.SORT_CURTAIN,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.CANCEL_BUTTON,
            action = AnalyticsAction.CLICK,
            params = parameters,
        )
    }

    /**
     * Sends categoryScreen_sortCurtain_visible with no control, and flag fills is_collection.
     */
    override fun onRetryVisibilityChanged(flag: Boolean) {
        val parameters = mapOf(
            "features" to features,
            "is_collection" to flag.toString(),
        )
        analyticsManager.sendEventDefault(
            eventName = "categoryScreen_sortCurtain_visible",
            screen = AppScreen.CATEGORY_SCREEN,
            screenElement = AnalyticsScreenElement.SORT_CURTAIN,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.EMPTY,
            action = AnalyticsAction.VISIBLE,
            params = parameters,
        )
    }

    /**
     * Sends categoryScreen_sortCurtain_typeSort_click with the chosen title. For example, title
     * "Price" with flag true yields title "Price" and is_collection "true" alongside features.
     */
    override fun trackSearchResult(title: String, flag: Boolean) {
        val parameters = mapOf(
            "title" to title,
            "features" to features,
            "is_collection" to flag.toString(),
        )
        analyticsManager.sendEventDefault(
            eventName = "categoryScreen_sortCurtain_typeSort_click",
            screen = AppScreen.CATEGORY_SCREEN,
            screenElement = AnalyticsScreenElement.SORT_CURTAIN,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.TYPE_SORT,
            action = AnalyticsAction.CLICK,
            params = parameters,
        )
    }

    /**
     * Sends categoryScreen_sortButton_visible, the VISIBLE counterpart of the sort-button click
     * sent by onMapModeChanged.
     */
    override fun trackMapMoved(isCollection: Boolean) {
        val parameters = mapOf(
            "features" to features,
            "is_collection" to isCollection.toString(),
        )
        analyticsManager.sendEventDefault(
            eventName = "categoryScreen_sortButton_visible",
            screen = AppScreen.CATEGORY_SCREEN,
            screenElement = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.SORT_BUTTON,
            action = AnalyticsAction.VISIBLE,
            params = parameters,
        )
    }

    /**
     * Sends categoryScreen_bottomStrip_catalogButton_click under BOTTOM_STRIP with the
     * CATALOG_BUTTON control.
     */
    override fun trackMarkerTapped(isCollection: Boolean) {
        val parameters = mapOf(
            "features" to features,
            "is_collection" to isCollection.toString(),
        )
        analyticsManager.sendEventDefault(
            eventName = "categoryScreen_bottomStrip_catalogButton_click",
            screen = AppScreen.CATEGORY_SCREEN,
            screenElement = AnalyticsScreenElement.BOTTOM_STRIP,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.CATALOG_BUTTON,
            action = AnalyticsAction.CLICK,
            params = parameters,
        )
    }

    /**
     * Sends categoryScreen_backButton_click with the BACK_BUTTON control and no element.
     */
    override fun trackListOpened(isCollection: Boolean) {
        val parameters = mapOf(
            "features" to features,
            "is_collection" to isCollection.toString(),
        )
        analyticsManager.sendEventDefault(
            eventName = "categoryScreen_backButton_click",
            screen = AppScreen.CATEGORY_SCREEN,
            screenElement = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.BACK_BUTTON,
            action = AnalyticsAction.CLICK,
            params = parameters,
        )
    }

    /**
     * Sends categoryScreen_filtersButton_visible with the FILTERS_BUTTON control.
     */
    override fun trackSheetExpanded(isCollection: Boolean) {
        val parameters = mapOf(
            "features" to features,
            "is_collection" to isCollection.toString(),
        )
        analyticsManager.sendEventDefault(
            eventName = "categoryScreen_filtersButton_visible",
            screen = AppScreen.CATEGORY_SCREEN,
            screenElement = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.FILTERS_BUTTON,
            action = AnalyticsAction.VISIBLE,
            params = parameters,
        )
    }

    /**
     * Sends categoryScreen_filtersButton_click, which pairs with the visible event above on the
     * same FILTERS_BUTTON control.
     */
    override fun trackBannerClosed(isCollection: Boolean) {
        val parameters = mapOf(
            "features" to features,
            "is_collection" to isCollection.toString(),
        )
        analyticsManager.sendEventDefault(
            eventName = "categoryScreen_filtersButton_click",
            screen = AppScreen.CATEGORY_SCREEN,
            screenElement = AnalyticsScreenElement.EMPTY,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.FILTERS_BUTTON,
            action = AnalyticsAction.CLICK,
            params = parameters,
        )
    }

    /**
     * Sends categoryScreen_bottomStrip_cartButton_click. It is one of four BOTTOM_STRIP events,
     * alongside profile, orders and catalog.
     */
    override fun trackBannerShown(isCollection: Boolean) {
        val parameters = mapOf(
            "features" to features,
            "is_collection" to isCollection.toString(),
        )
        analyticsManager.sendEventDefault(
            eventName = "categoryScreen_bottomStrip_cartButton_click",
            screen = AppScreen.CATEGORY_SCREEN,
            screenElement = AnalyticsScreenElement.BOTTOM_STRIP,
            block = AnalyticsBlock.EMPTY,
            control = AnalyticsControl.CART_BUTTON,
            action = AnalyticsAction.CLICK,
            params = parameters,
        )
    }
}
