/*
 * Bonus point amount and percentage; the no-argument constructor sets both to zero.
 */
package model.pricing

data class BonusPoints(
    val bonusPoints: Double?,
    val bonusPointsPercentage: Double?
) {
    constructor() : this(0.0, 0.0)
}
