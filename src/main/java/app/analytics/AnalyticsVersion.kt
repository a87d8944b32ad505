/*
 * Analytics version tags, each sent as its string value.
 */
package app.analytics

enum class AnalyticsVersion(val value: String) {
    VERSION_2("WL2"),
    VERSION_1("WL1.5")
}
