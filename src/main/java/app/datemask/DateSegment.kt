/*
 * Holds a clamped segment string, tagged as a day, month or year.
 */
package app.datemask

sealed class DateSegment {
    abstract val value: String

    data class Day(override val value: String) : DateSegment()
    data class Month(override val value: String) : DateSegment()
    data class Year(override val value: String) : DateSegment()
}
