/*
 * Declares the replacements-screen tracking calls: seven fixed, argument-free events, plus calls
 * taking an event name, a name with a value, or a click name.
 */
package app.replacements.analytics

interface ReplacementsAnalytics {

    fun trackCancelOrderButtonClick()

    fun trackSendToCollectorButtonClick()

    fun trackProductsDeleteButtonClick()

    fun trackDeleteButtonClick()

    fun trackCloseButtonClick()

    fun trackChooseReplacementButtonClick()

    fun trackOrderCancelCurtainVisible()

    fun trackNamedEvent(eventName: String)

    fun trackNamedEventWithValue(eventName: String, eventValue: String)

    fun trackNamedClick(name: String)
}
