/*
 * Action names sent to analytics; the analytics system receives each constant's string value, and
 * EMPTY sends an empty string.
 */
package app.analytics

enum class AnalyticsAction(val value: String) {
    EMPTY(""),
    CLICK("click"),
    VISIBLE("visible"),
    VIEW("view"),
    SWIPE("swipe"),
    CHANGE("change"),
    PIN("pin")
}
