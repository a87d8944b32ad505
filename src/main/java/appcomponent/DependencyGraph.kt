package appcomponent

import analytics.api.AddressAnalytics
import analytics.api.MapScreenEvents
import analytics.api.StoreListAnalytics
import analytics.api.AnalyticsErrorReporter
import analytics.events.AnalyticsTracker
import app.address.analytics.AddressAnalyticsListener
import app.analytics.events.DeliveryAddressEvents
import app.auth.callbacks.AuthCallbacks
import app.callbacks.ResultCallback
import app.replacements.analytics.ReplacementsAnalytics
import app.promo.analytics.PromoAnalyticsEvents
import app.tracking.EventTracker
import app.webbridge.WebBridgeCallbacks
import callbacks.PhoneScreenCallbacks
import flow.FlowListener
import listeners.ItemListener
import replacement.ReplacementListener
import repository2.CartRepository
import repository2.StoriesRepository

/**
 * A few property names (filterRepository, basketRepository, orderRepository) still do not match their types: go by the declared type.
 * Each member is one analytics or callback contract the graph exposes to consumers.
 */
interface DependencyGraph {
    val webBridgeCallbacks: WebBridgeCallbacks
    val flowListener: FlowListener
    val deliveryAddressEvents: DeliveryAddressEvents
    val filterRepository: EventTracker
    val basketRepository: ResultCallback
    val phoneScreenCallbacks: PhoneScreenCallbacks
    val replacementsAnalytics: ReplacementsAnalytics
    val authCallbacks: AuthCallbacks
    val cartRepository: CartRepository
    val orderRepository: ItemListener
    val analyticsErrorReporter: AnalyticsErrorReporter
    val promoAnalyticsEvents: PromoAnalyticsEvents
    val analyticsTracker: AnalyticsTracker
    val addressAnalyticsListener: AddressAnalyticsListener
    val storiesRepository: StoriesRepository
    val storeListAnalytics: StoreListAnalytics
    val addressAnalytics: AddressAnalytics
    val replacementListener: ReplacementListener
    /**
     * This type is what FilterManagerViewModel takes as its analytics dependency.
     */
    val mapScreenEvents: MapScreenEvents
    /** The promotion screens' analytics (promoScreen_* and promoDetails_* events). */
    val eventTracker: eventtracking.EventTracker
}
