/*
 * Contract for sending analytics events: one setter for a user id, one method per event kind and a
 * flush. Almost every value is passed as a string, and nullable parameters mark values an event
 * may leave out. How events are formatted, stored or sent is left to the implementation.
 */
package eventtracking

interface EventTracker {

  fun setUserId(userId: String)

  fun logView(view: String, fields: String)

  fun logRegistration(source: String, method: String)

  fun logShare(method: String, fields: String)

  fun logCart(type: String, fields: String)

  fun logProduct(type: String, fields: String)

  fun logSearch(promoId: String?, promoName: String?)

  /**
   * The three time parts are separate nullable values, so a caller can pass any of them without
   * the others.
   */
  fun logCheckout(promoId: String, promoName: String, hoursTillEnd: String?, minutesTillEnd: String?, secondsTillEnd: String?)

  /**
   * Only clickOrVisible is a Boolean; the rest are passed as text.
   */
  fun logPayment(promoScreenSectionIndex: String?, promoIndex: String, promoId: String, promoName: String?, promoScreenBannerSize: String?, clickOrVisible: Boolean)

  fun logLogin(source: String, fields: String)

  fun logRating(type: String, fields: String)

  fun logError(source: String, errorReq: String)

  /**
   * logOrder, logExchange and logDelivery take the same product fields, but only logOrder allows a
   * null index; logExchange also needs productArticle.
   */
  fun logOrder(promoId: String, promoName: String, productId: String, productName: String, price: String?, oldPrice: String?, quantity: String, has18Curtain: String, index: String?)

  fun logExchange(promoId: String, promoName: String, productId: String, productName: String, price: String?, oldPrice: String?, quantity: String, has18Curtain: String, index: String, productArticle: String)

  fun logReset(promoScreenSectionIndex: String?, promoScreenBannerSize: String?)

  fun logDelivery(promoId: String, promoName: String, productId: String, productName: String, price: String?, oldPrice: String?, quantity: String, has18Curtain: String, index: String)

  fun logNotification(type: String, errorsBefore: String)

  fun logScreen(promoId: String?, promoName: String?)

  fun logUser(source: String, text: String)

  fun logMessage(source: String, text: String)

  fun logStart(afkTime: String, backgroundSeconds: String)

  fun logLogout(type: String, screenScroll: String)

  fun logEvent3(promoId: String, promoName: String, promoFinalDate: String?)

  /**
   * Gives an implementation a point where it can push out events it holds back.
   */
  fun flush()
}
