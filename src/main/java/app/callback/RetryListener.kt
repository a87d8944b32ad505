/*
 * Single-method callback interface whose implementers react to onRetry calls.
 */
package app.callback

interface RetryListener {

    fun onRetry()
}
