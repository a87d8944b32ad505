/*
 * Stores every AnalyticLoggerEvent passed to onResult in a synchronized list, so concurrent
 * callbacks add to it under one lock.
 */
package observers

import app.analytics.AnalyticLoggerEvent
import app.callbacks.ResultCallback
import java.util.ArrayList
import java.util.Collections

class ObserverList : ResultCallback {
    private val listeners: MutableList<AnalyticLoggerEvent> = Collections.synchronizedList(ArrayList())

    override fun onResult(event: AnalyticLoggerEvent) {
        listeners.add(event)
    }
}
