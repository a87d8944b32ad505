package app.galvenor.util

import logcat.Logger
import loglevel.LogLevel

internal object ErrorLogger : ExceptionHandler() {

    override fun handleError(throwable: Throwable) {
        // Logging failures are swallowed, so handleError never throws back into runCatching
        // callers.
        try {
            Logger.log(
                LogLevel.ERROR,
                "Galvenor caught unhandled error",
                throwable,
            )
        } catch (error: Throwable) {
            // Failures while logging are ignored.
        }
    }
}
