/*
 * Declares the callbacks a category screen reports through: three state changes (loading, retry
 * visibility, map mode) and a set of tracking events. Booleans and counts stay typed; identifiers,
 * names, prices and positions go as strings. Nothing here says when a method is called or what an
 * implementation does with it, so these are the parameters and nullability each caller must
 * supply.
 */
package app.address.analytics

/**
 * Analytics events of the category screen; flags and counts are passed as their own types, the
 * rest as strings.
 */
interface AddressAnalyticsListener {

    fun onLoadingChanged(isLoading: Boolean)
    fun onRetryVisibilityChanged(isVisible: Boolean)
    fun onMapModeChanged(isMapMode: Boolean)

    /**
     * Prices and the article may be null, but both the category and product ids and names are
     * required; countPicture is a plain count.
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

    fun trackSearchResult(query: String, found: Boolean)

    /**
     * fromMap tells whether the confirmed address came from the map rather than another input.
     */
    fun trackAddressConfirm(
        addressName: String,
        addressId: String,
        fromMap: Boolean
    )

    fun trackFilterToggle(disabled: Boolean)

    fun trackPickupToggle(enabled: Boolean)

    fun trackShopSelected(shopAddress: String, shopId: String, city: String, fromPickup: Boolean)

    fun trackDeliveryChanged(isPickupLoading: Boolean)

    fun trackSessionEnd(isPickupLoading: Boolean)

    fun trackMapMoved(isCollection: Boolean)

    fun trackMarkerTapped(isCollection: Boolean)

    fun trackListOpened(isCollection: Boolean)

    fun trackSheetExpanded(isCollection: Boolean)

    /**
     * id and categoryName may be null, while title must always be given.
     */
    fun trackRetry(id: String?, categoryName: String?, title: String, isPickupLoading: Boolean)

    fun trackCartAdded(id: String?, productName: String?, title: String, isPickupLoading: Boolean)

    fun trackBannerClosed(isCollection: Boolean)

    /**
     * Unlike its neighbours, title may be null here.
     */
    fun trackError(id: String?, title: String?, isPickupLoading: Boolean)

    fun trackCheckoutStarted(id: String?, categoryTitle: String?, title: String, isPickupLoading: Boolean)

    /**
     * index and value are passed as strings, and productArticle is required here even though
     * trackAddressSelected takes it as nullable.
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
