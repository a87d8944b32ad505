/*
 * Handles errors caught by ExceptionHandler by sending them to AppLogger. Anything thrown while
 * logging is swallowed, so handleError never rethrows.
 */
package app.galvenor.util

import logging.AppLogger

internal object ErrorLogger : ExceptionHandler() {

    override fun handleError(throwable: Throwable) {
        try {
            AppLogger.error(
                throwable,
                "Galvenor caught unhandled error",
            )
        } catch (error: Throwable) {
            // Failures while logging are ignored.
        }
    }
}
