/*
 * Concrete product list by category view model. It takes every dependency through its constructor
 * and passes all fifteen, in the same order, to BaseProductListCategoryViewModel. It adds no
 * behaviour of its own.
 */
package app.search.state

import analytics.api.MapScreenEvents
import analytics.api.StoreListAnalytics
import androidx.lifecycle.SavedStateHandle
import app.address.analytics.AddressAnalyticsListener
import eventtracking.EventTracker
import picker.Selector
import repository2.CartRepository
import repository2.CartTracker
import repository2.FeatureToggleRepository
import repository2.FilterRepository
import repository2.BriveViaRepository
import repository2.ProductRepository
import repository2.ProfileRepository
import repository2.ShopServiceRepository
import resources.ResourceProvider

/**
 * Arguments are passed by position, so any change to the base constructor's parameter list must be
 * mirrored here in the same order.
 */
class DefaultProductListCategoryViewModel(
    savedStateHandle: SavedStateHandle,
    analytics: MapScreenEvents,
    appsFlyer: StoreListAnalytics,
    analyticsCategory: AddressAnalyticsListener,
    analyticsPromotions: EventTracker,
    featuresManager: Selector,
    authInteractor: BriveViaRepository,
    cartInteractor: CartRepository,
    digineticaInteractor: CartTracker,
    featuresInteractor: FeatureToggleRepository,
    productInteractor: ProductRepository,
    productSortInteractor: FilterRepository,
    profileInteractor: ProfileRepository,
    serviceInteractor: ShopServiceRepository,
    resourceProvider: ResourceProvider,
) : BaseProductListCategoryViewModel(
        savedStateHandle,
        analytics,
        appsFlyer,
        analyticsCategory,
        analyticsPromotions,
        featuresManager,
        authInteractor,
        cartInteractor,
        digineticaInteractor,
        featuresInteractor,
        productInteractor,
        productSortInteractor,
        profileInteractor,
        serviceInteractor,
        resourceProvider,
    )
