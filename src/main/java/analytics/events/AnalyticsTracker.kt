package analytics.events

/**
 * Declares the analytics calls that callers make, from screen, form and session events to
 * purchases, orders and user properties; each implementation decides how the events are sent.
 */
interface AnalyticsTracker {
    fun trackEvent(eventName: String, target: String?)
    fun trackEventWithParams(category: String, action: String, params: String)
    fun trackScreenOpen()
    fun trackScreenName(screenName: String?)
    fun trackButtonTap()
    fun trackFormStart()
    fun trackFieldError(field: String)
    fun trackFormSubmit()
    fun trackLinkTap(url: String)
    fun trackSessionStart()
    fun trackSessionEnd()
    fun trackPurchase()
    fun trackSearch(searchQuery: String?)
    fun trackShare(serviceName: String?)
    fun trackRegistration()
    fun trackLogin()
    fun trackLogout()
    fun trackPermissionRequest()
    fun trackPermissionResult(screenName: String?)
    fun trackUserProperty(name: String, value: String?)
    fun trackError(message: String)
    fun trackBannerShown()
    /**
     * Takes the order total and currency as strings, so any number formatting must happen before
     * the call.
     */
    fun trackOrder(orderId: String, total: String, currency: String)
    fun trackCategory(categoryName: String?)
    fun trackCartOpen()
    fun trackCartClose()
    fun trackAppStart()
}
