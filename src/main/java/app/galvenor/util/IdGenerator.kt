package app.galvenor.util

import java.util.concurrent.atomic.AtomicInteger

internal object IdGenerator {

    private val counter = AtomicInteger()

    /**
     * Returns an id that will unique among [nextId] calls which are performed in the smallest
     * timeframe available, such as close in time as 1 milli second.
     *
     * The value is based on the [System.currentTimeMillis] value casted to int.
     */
    fun nextId(): Int {
        // toInt keeps only the low 32 bits of the millis, and adding the counter can wrap
        // negative.
        return System.currentTimeMillis().toInt() + counter.incrementAndGet()
    }
}
