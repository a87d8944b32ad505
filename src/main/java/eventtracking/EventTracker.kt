package eventtracking

/**
 * Each call reports one analytics event. All values are passed as strings, so callers format
 * numbers and lists themselves.
 */
interface EventTracker {

  fun setUserId(userId: String)

  fun logView(view: String, fields: String)

  fun logRegistration(source: String, method: String)

  fun logShare(method: String, fields: String)

  fun logCart(type: String, fields: String)

  fun logProduct(type: String, fields: String)

  fun logSearch(searchTerm: String, fields: String)

  fun logCheckout(checkoutType: String, paymentTerminal: String, amount: String, stage: String, errors: String)

  /**
   * Only the outcome is a Boolean; amounts and error details are passed as text.
   */
  fun logPayment(checkoutType: String, paymentTerminal: String, amount: String, errors: String, step: String, success: Boolean)

  fun logLogin(source: String, fields: String)

  fun logRating(type: String, fields: String)

  fun logError(source: String, errorReq: String)

  fun logOrder(type: String, errorsBefore: String, source: String, productCount: String, categories: String, orderDetails: String, amount: String, discount: String, otherDetails: String)

  fun logExchange(type: String, errorsBefore: String, source: String, productCount: String, dateCount: String, products: String, amount: String, discount: String, categories: String, reasons: String)

  fun logReset(source: String, fields: String)

  fun logDelivery(type: String, errorsBefore: String, addressId: String, addressText: String, lat: String, lon: String, outlet: String, checkBefore: String, checkAfter: String)

  fun logNotification(type: String, errorsBefore: String)

  fun logScreen(screenName: String, afterClose: String)

  fun logUser(source: String, text: String)

  fun logMessage(source: String, text: String)

  fun logStart(afkTime: String, backgroundSeconds: String)

  fun logLogout(type: String, screenScroll: String)

  fun logEvent(afkTime: String, backgroundSeconds: String, plusType: String)

  /**
   * Events may be buffered by an implementation; call flush to push out whatever is pending, for
   * example before the app goes to the background.
   */
  fun flush()
}
