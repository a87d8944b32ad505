package push

import app.galvenor.util.ErrorLogger

/**
 * Builds a push provider, handing it the error logger it reports through.
 */
internal interface Factory {
    fun create(exceptionHandler: ErrorLogger): PushProvider
}
