/*
 * Declares the promo analytics calls as a behaviour-free interface. Address and city may be null
 * throughout, while geopoint and the index, size and promo parameters must be given as strings.
 */
package app.promo.analytics

interface PromoAnalyticsEvents {

    fun trackPromoSelected(city: String?)

    fun trackPromoBannerClick(city: String?)

    fun trackPromoReturn(promoScreenSectionIndex: String, promoScreenBannerSize: String, promoIndex: String)

    fun trackPromoView(address: String?, city: String?, geopoint: String)

    fun trackPromoLifetime(address: String?, city: String?)

    fun trackProductsLoadFailed(address: String?, city: String?, geopoint: String)

    fun trackProductIncrement(city: String?)

    fun trackRefreshClick(promoId: String, promoName: String, position: String)

    fun trackPromoFinishedClick(address: String?, city: String?, geopoint: String)

    fun trackPromoDetailsReturnVisible(city: String?)
}
