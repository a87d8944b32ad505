package app.network.error

/**
 * A request that failed before any HTTP answer came: no connection, a timeout, a broken stream.
 */
class NetworkException(cause: Throwable) : Exception(cause.message, cause)
