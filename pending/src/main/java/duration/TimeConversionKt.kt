/*
 * Converts a Long between two DurationUnit values through their TimeUnit counterparts.
 */
package duration

internal fun convertDuration(value: Long, fromUnit: DurationUnit, toUnit: DurationUnit): Long =
    toUnit.timeUnit.convert(value, fromUnit.timeUnit)
