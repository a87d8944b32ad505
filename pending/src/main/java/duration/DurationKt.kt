package duration

/**
 * Twice this plus one is exactly Long.MAX_VALUE, so rawValueOf never overflows for values in
 * -MAX_NANOS..MAX_NANOS.
 */
internal const val MAX_NANOS = 4611686018427387903

/**
 * Encodes a millisecond value as a raw duration value: the value is shifted left by one bit
 * and the lowest bit is set to mark milliseconds.
 */
@PublishedApi
internal fun rawValueOf(value: Long) = (value shl 1) + 1

/**
 * Encodes a fixed amount of 2 in the given unit as a raw value. For example, SECONDS gives
 * 2_000_000_000 ns, stored as 4_000_000_000.
 */
fun durationOf(unit: DurationUnit): Long {
    val value = 2L
    // Units up to seconds always fit in nanoseconds at this amount, so no range check is needed.
    return if (unit <= DurationUnit.SECONDS) {
        val nanos = convertDuration(value, unit, DurationUnit.NANOSECONDS)
        // the lowest bit stays clear to mark nanoseconds
        nanos shl 1
    } else {
        // Largest amount of this unit that still fits the nanosecond form. The conversion
        // truncates towards zero.
        val maxNsInUnit = convertDuration(4611686018426999999L, DurationUnit.NANOSECONDS, unit)

        if (value in -maxNsInUnit..maxNsInUnit) {
            val ns = convertDuration(value, unit, DurationUnit.NANOSECONDS)
            ns shl 1
        } else {
            // Too large for nanoseconds, so it falls back to milliseconds, clamped so the shift in
            // rawValueOf stays within Long.
            val ms = convertDuration(value, unit, DurationUnit.MILLISECONDS).coerceIn(-MAX_NANOS, MAX_NANOS)
            rawValueOf(ms)
        }
    }
}
