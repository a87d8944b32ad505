/*
 * Four validity states: long-lived, under 24 hours left, overdue, undefined.
 */
package app.loyalty

enum class LoyaltyValidity {
    LONG_LIVE,

    LESS_TWENTY_FOUR_HOURS_LEFT,

    OVERDUE,

    UNDEFINED
}
