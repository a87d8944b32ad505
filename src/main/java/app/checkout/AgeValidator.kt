/*
 * Checks, by year alone, whether a date string shows an age of 18 or over.
 */
package app.checkout

import java.util.Calendar

object AgeValidator {

    const val DEFAULT = 0

    private val currentYear: Int = Calendar.getInstance()[Calendar.YEAR]

    fun String.isAdult(): Boolean {
        return try {
            // The year is read from the last four characters (e.g. "01.02.2000" gives 2000), then
            // from the first four; otherwise false.
            currentYear - takeLast(4).toInt() >= 18
        } catch (e: Exception) {
            try {
                currentYear - take(4).toInt() >= 18
            } catch (ignore: Exception) {
                false
            }
        }
    }
}
