package app.promo.analytics

/**
 * Promo tracking events. Every value, including indices, sizes and times, is passed in as a string
 * already formatted by the caller.
 */
interface PromoAnalyticsEvents {

    fun trackPromoSelected(promoIndex: String)

    fun trackPromoBannerClick(promoId: String)

    fun trackPromoReturn(promoScreenSectionIndex: String, promoScreenBannerSize: String, promoIndex: String)

    fun trackPromoView(promoScreenSectionIndex: String, promoScreenBannerSize: String, promoIndex: String)

    fun trackPromoLifetime(promoIndex: String, remainingTime: String)

    fun trackProductsLoadFailed(promoId: String, promoName: String, netStatus: String)

    fun trackProductIncrement(productId: String)

    fun trackRefreshClick(promoId: String, promoName: String, position: String)

    fun trackPromoFinishedClick(promoScreenSectionIndex: String, promoScreenBannerSize: String, promoIndex: String)

    fun trackPromoDetailsReturnVisible(promoId: String)
}
