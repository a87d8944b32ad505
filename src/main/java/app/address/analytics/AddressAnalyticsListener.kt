package app.address.analytics

/**
 * Callbacks for address screen state changes and analytics events; coordinates are passed as
 * strings.
 */
interface AddressAnalyticsListener {

    fun onLoadingChanged(isPickupLoading: Boolean)
    fun onRetryVisibilityChanged(flag: Boolean)
    fun onMapModeChanged(mapActive: Boolean)

    /**
     * Position is the index of the chosen item and fromSearch tells whether it came from search
     * results rather than the map.
     */
    fun trackAddressSelected(
        categoryId: String,
        categoryName: String,
        productId: String,
        productName: String,
        newPrice: String?,
        price: String?,
        productArticle: String?,
        countPicture: Int,
        isPickupLoading: Boolean,
    )

    fun trackSearchResult(title: String, flag: Boolean)

    fun trackAddressConfirm(
        categoryId: String,
        categoryName: String,
        isPickupLoading: Boolean,
    )

    fun trackFilterToggle(isPickupLoading: Boolean)

    fun trackPickupToggle(isPickupLoading: Boolean)

    fun trackShopSelected(
        categoryId: String,
        categoryName: String,
        title: String,
        isPickupLoading: Boolean,
    )

    fun trackDeliveryChanged(isPickupLoading: Boolean)

    fun trackSessionEnd(isPickupLoading: Boolean)

    fun trackMapMoved(isCollection: Boolean)

    fun trackMarkerTapped(isCollection: Boolean)

    fun trackListOpened(isCollection: Boolean)

    fun trackSheetExpanded(isCollection: Boolean)

    fun trackRetry(
        id: String?,
        categoryName: String?,
        title: String,
        isPickupLoading: Boolean,
    )

    fun trackCartAdded(
        id: String?,
        productName: String?,
        title: String,
        isPickupLoading: Boolean,
    )

    fun trackBannerClosed(isCollection: Boolean)

    fun trackError(
        id: String?,
        title: String?,
        isPickupLoading: Boolean,
    )

    fun trackCheckoutStarted(
        id: String?,
        categoryTitle: String?,
        title: String,
        isPickupLoading: Boolean,
    )

    /**
     * Carries the full address split into parts plus its coordinates, the selected id and the
     * transition direction.
     */
    fun trackShopDetails(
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
    )

    fun trackBannerShown(isCollection: Boolean)
}
