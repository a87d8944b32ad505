/*
 * Delivers each set value at most once: setValue raises a pending flag, and each observer is
 * wrapped so it runs only if it clears that flag first, which skips redelivery of a held value
 * after re-observing.
 */
package livedata

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean
import logging.AppLogger

class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        // Registering while another observer is already active only writes a log entry; the new
        // observer is still added.
        if (hasActiveObservers()) {
            AppLogger.logger.setTag("SingleLiveEvent")
            AppLogger.logger.log()
        }

        // Observe the internal MutableLiveData
        super.observe(owner, Observer<T> { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    @MainThread
    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }

}
