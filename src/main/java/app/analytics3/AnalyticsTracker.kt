package app.analytics3

/**
 * Field, search and selection events take no title; the other kinds take a title, the cart
 * bonus and the cart sum.
 */
interface AnalyticsTracker {

    fun logScreenEvent(title: String, cartBonus: String?, cartSum: String?)

    fun logActionEvent(title: String, cartBonus: String?, cartSum: String?)

    fun logFieldEvent(cartBonus: String?, cartSum: String?)

    fun logErrorEvent(title: String, cartBonus: String?, cartSum: String?)

    fun logSearchEvent(cartBonus: String?, cartSum: String?)

    fun logSelectionEvent(cartBonus: String?, cartSum: String?)

    fun logCustomEvent(title: String, cartBonus: String?, cartSum: String?)
}
