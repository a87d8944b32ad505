package app.network.error

/**
 * An answer whose body could not be read into the expected model.
 */
class ParseException(cause: Throwable) : Exception(cause.message, cause)
