/*
 * Runs blocks while catching every Throwable, hands the error to the subclass's handleError, and
 * then returns a fallback instead of rethrowing. The ...Or variants wrap a fixed default in a
 * lambda and delegate to runCatching or runCatchingSuspending, which build the fallback from the
 * caught error.
 */
package app.galvenor.util

internal abstract class ExceptionHandler {

    protected abstract fun handleError(throwable: Throwable)

    fun <T> runCatchingOrUnit(block: () -> T) {
        runCatchingOr(Unit, block)
    }

    fun <T> runCatchingOr(defaultValue: T, block: () -> T): T {
        return runCatching(
            block = block,
            defaultValue = { defaultValue },
        )
    }

    suspend fun <T> runCatchingSuspendingOr(defaultValue: T, block: suspend () -> T): T {
        return runCatchingSuspending(
            block = block,
            defaultValue = { defaultValue },
        )
    }

    fun <T> runCatching(
        block: () -> T,
        defaultValue: (throwable: Throwable) -> T,
    ): T {
        @Suppress("TooGenericExceptionCaught")
        return try {
            block()
        } catch (error: Throwable) {
            // handleError runs before defaultValue, so the error is reported even if building the
            // fallback throws.
            handleError(error)
            defaultValue(error)
        }
    }

    suspend fun <T> runCatchingSuspending(
        block: suspend () -> T,
        defaultValue: (throwable: Throwable) -> T,
    ): T {
        @Suppress("TooGenericExceptionCaught")
        return try {
            block()
        } catch (error: Throwable) {
            handleError(error)
            defaultValue(error)
        }
    }
}
