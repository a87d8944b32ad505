package app.address.analytics

/**
 * Callbacks for address screen state changes and analytics events; coordinates are passed as
 * strings.
 */
interface AddressAnalyticsListener {

    fun onLoadingChanged(isLoading: Boolean)
    fun onRetryVisibilityChanged(isVisible: Boolean)
    fun onMapModeChanged(isMapMode: Boolean)

    /**
     * Position is the index of the chosen item and fromSearch tells whether it came from search
     * results rather than the map.
     */
    fun trackAddressSelected(
        city: String,
        street: String,
        house: String,
        building: String,
        corpus: String,
        lat: String,
        lng: String,
        position: Int,
        fromSearch: Boolean
    )

    fun trackSearchResult(query: String, found: Boolean)

    fun trackAddressConfirm(
        addressName: String,
        addressId: String,
        fromMap: Boolean
    )

    fun trackFilterToggle(disabled: Boolean)

    fun trackPickupToggle(enabled: Boolean)

    fun trackShopSelected(shopAddress: String, shopId: String, city: String, fromPickup: Boolean)

    fun trackAddressSummaryShown(fromEdit: Boolean)

    fun trackAddressSummaryClick(fromEdit: Boolean)

    fun trackAddressFrontState(isOpen: Boolean)

    fun trackAddressPickup(isAvailable: Boolean)

    fun trackAddressSessionStart(fromEdit: Boolean)

    fun trackAddressSessionEnd(isSuccess: Boolean)

    fun trackMapZoom(action: String, addressStreet: String, city: String, zoomIn: Boolean)

    fun trackMyLocation(source: String, city: String, method: String, granted: Boolean)

    fun trackLocationPermission(granted: Boolean)

    fun trackState(description: String, coordinates: String, isSelected: Boolean)

    fun trackWaitParameter(address: String, city: String, coordinates: String, isActive: Boolean)

    /**
     * Carries the full address split into parts plus its coordinates, the selected id and the
     * transition direction.
     */
    fun trackMapTransition(
        city: String,
        street: String,
        house: String,
        building: String,
        corpus: String,
        lat: String,
        lng: String,
        selectedId: String,
        position: Int,
        fromSearch: Boolean,
        fromMap: Boolean,
        direction: String
    )

    fun trackGeoResult(success: Boolean)
}
