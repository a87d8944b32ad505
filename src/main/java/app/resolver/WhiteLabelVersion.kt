/*
 * Lists the two white-label versions, WL2_0 and WL1_5, with no attached data.
 */
package app.resolver

enum class WhiteLabelVersion(
) {
    WL2_0(),
    WL1_5(),
}
