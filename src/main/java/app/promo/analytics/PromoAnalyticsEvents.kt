package app.promo.analytics

/**
 * Promo tracking events. Every value, including indices, sizes and times, is passed in as a string
 * already formatted by the caller.
 */
interface PromoAnalyticsEvents {

    fun trackPromoSelected(city: String?)

    fun trackPromoBannerClick(city: String?)

    fun trackPromoReturn(address: String, city: String, geopoint: String)

    fun trackPromoView(address: String?, city: String?, geopoint: String)

    fun trackPromoLifetime(address: String?, city: String?)

    fun trackProductsLoadFailed(address: String?, city: String?, geopoint: String)

    fun trackProductIncrement(city: String?)

    fun trackRefreshClick(address: String, city: String, geopoint: String)

    fun trackPromoFinishedClick(address: String?, city: String?, geopoint: String)

    fun trackPromoDetailsReturnVisible(city: String?)
}
