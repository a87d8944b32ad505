/*
 * Four shop work states, whose ordinals follow declaration order from UNAVAILABLE to
 * WORK_AS_NEEDED.
 */
package app.model

enum class ShopWorkState {
    UNAVAILABLE,
    NOT_WORKING_TIME,
    ON_PAUSE,
    WORK_AS_NEEDED
}
