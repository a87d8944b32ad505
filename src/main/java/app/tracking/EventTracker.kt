package app.tracking

/**
 * Every call takes plain strings with no defaults, so each implementation receives exactly the
 * fields passed at the call site. trackClick and trackCheckout also take a Boolean, placed last
 * and first respectively.
 */
interface EventTracker {
    fun trackEvent(category: String, action: String, label: String, value: String)
    fun trackImpression(category: String, action: String)
    fun trackClick(category: String, action: String, label: String, isEnabled: Boolean)
    /**
     * clear and flush take no arguments and so act on whatever state an implementation holds, not
     * on a single event.
     */
    fun clear()
    fun trackView(category: String, action: String, label: String)
    fun trackAction(category: String, action: String)
    fun trackError(category: String, action: String)
    fun trackTiming(category: String, action: String)
    fun trackScreen(screenName: String, routeName: String)
    fun trackPurchase(category: String, action: String, label: String)
    fun trackSearch(category: String, action: String)
    fun trackAddToCart(category: String, action: String, label: String, value: String)
    fun trackRemoveFromCart(category: String, action: String, label: String, value: String, extra: String)
    fun trackShare(category: String, action: String, label: String)
    fun trackLogin(category: String, action: String, label: String)
    fun trackSignUp(category: String, action: String, label: String, value: String)
    fun trackPromoView(category: String, action: String, label: String)
    fun trackTag(key: String)
    fun flush()
    fun trackCheckout(isEnabled: Boolean, category: String, action: String, label: String, value: String)
    fun trackFavorite(category: String, action: String)
    fun trackPayment(category: String, action: String, label: String, value: String)
    fun trackDelivery(category: String, action: String, label: String)
    fun trackRating(category: String, action: String, label: String)
    fun trackNotification(category: String, action: String, label: String)
}
