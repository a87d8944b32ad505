package eventtracking

/**
 * Each call reports one analytics event. All values are passed as strings, so callers format
 * numbers and lists themselves.
 */
interface EventTracker {

  fun setUserId(content: String)

  fun logView(content: String, buttonContent: String)

  fun logRegistration(content: String, buttonContent: String)

  fun logShare(promoId: String, promoName: String)

  fun logCart(promoId: String, promoName: String)

  fun logProduct(promoId: String, promoName: String)

  fun logSearch(promoId: String?, promoName: String?)

  fun logCheckout(promoId: String, promoName: String, hoursTillEnd: String?, minutesTillEnd: String?, secondsTillEnd: String?)

  /**
   * Only the outcome is a Boolean; amounts and error details are passed as text.
   */
  fun logPayment(promoScreenSectionIndex: String?,
                            promoIndex: String,
                            promoId: String,
                            promoName: String?,
                            promoScreenBannerSize: String?,
                            clickOrVisible: Boolean
    )

  fun logLogin(promoId: String, promoName: String)

  fun logRating(promoId: String, promoName: String)

  fun logError(promoId: String, promoName: String)

  fun logOrder(
        promoId: String,
        promoName: String,
        productId: String,
        productName: String,
        price: String?,
        oldPrice: String?,
        quantity: String,
        has18Curtain: String,
        index: String?)

  fun logExchange(promoId: String, promoName: String, productId: String, productName: String, price: String?, oldPrice: String?, quantity: String, has18Curtain: String, index: String, productArticle: String)

  fun logReset(promoScreenSectionIndex: String?, promoScreenBannerSize: String?)

  fun logDelivery(promoId: String, promoName: String, productId: String, productName: String, price: String?, oldPrice: String?, quantity: String, has18Curtain: String, index: String)

  fun logNotification(promoId: String, promoName: String)

  fun logScreen(promoId: String?, promoName: String?)

  fun logUser(promoId: String, promoName: String)

  fun logMessage(promoId: String, promoName: String)

  fun logStart(promoId: String, promoName: String)

  fun logLogout(promoId: String, promoName: String)

  fun logEvent3(promoId: String, promoName: String, promoFinalDate: String?)

  /**
   * Events may be buffered by an implementation; call flush to push out whatever is pending, for
   * example before the app goes to the background.
   */
  fun flush()
}
