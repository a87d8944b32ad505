package app.analytics3

/**
 * Field, search and selection events take no label; the other kinds take category, action and
 * label.
 */
interface AnalyticsTracker {

    fun trackReplacementOptionVisible(
        title: String,
        cartBonus: String?,
        cartSum: String?
    )

    fun trackReplacementOptionClick(
        title: String,
        cartBonus: String?,
        cartSum: String?
    )

    fun trackOkButtonClick(cartBonus: String?, cartSum: String?)

    fun trackOutOfStockVisible(title: String, cartBonus: String?, cartSum: String?)

    fun trackReplacementCurtainVisible(cartBonus: String?, cartSum: String?)

    fun trackHaveToChooseOptionVisible(cartBonus: String?, cartSum: String?)

    fun trackHighDemandTextVisible(title: String, cartBonus: String?, cartSum: String?)
}
