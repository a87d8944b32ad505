/*
 * Contract for receiving an AnalyticLoggerEvent as a result.
 */
package app.callbacks

import app.analytics.AnalyticLoggerEvent

interface ResultCallback {
    fun onResult(action: AnalyticLoggerEvent)
}
