package app.analytics3

/**
 * Field, search and selection events take no label; the other kinds take category, action and
 * label.
 */
interface AnalyticsTracker {

    fun logScreenEvent(category: String, action: String, label: String)

    fun logActionEvent(category: String, action: String, label: String)

    fun logFieldEvent(category: String, action: String)

    fun logErrorEvent(category: String, action: String, label: String)

    fun logSearchEvent(category: String, action: String)

    fun logSelectionEvent(category: String, action: String)

    fun logCustomEvent(category: String, action: String, label: String)
}
