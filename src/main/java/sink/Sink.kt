package sink

/**
 * Receives a key together with the code and flag pending for it.
 */
fun interface Sink<T> {
    fun put(key: T, code: Int, flag: Boolean)
}
