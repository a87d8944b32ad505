package app.network.error

/**
 * A failure of a request that is neither an HTTP error, a network failure nor a parse failure.
 */
class UnexpectedException(cause: Throwable) : Exception(cause.message, cause)
