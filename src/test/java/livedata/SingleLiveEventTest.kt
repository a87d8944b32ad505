/*
 * Checks that a SingleLiveEvent delivers each value once. An observer added after a value was
 * taken is not sent that value again, and a later value reaches only one of the two observers.
 * Each observer gets its own lifecycle owner that is already resumed.
 */
package livedata

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SingleLiveEventTest {

    private class Owner : LifecycleOwner {
        /**
         * LiveData delivers only to owners at least STARTED, so RESUMED lets each setValue reach
         * the observers at once.
         */
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
    }

    @Test
    fun anEventIsDeliveredOnceEvenToALaterObserver() {
        val event = SingleLiveEvent<String>()
        val first = mutableListOf<String>()
        val later = mutableListOf<String>()
        event.observe(Owner()) { first += it }
        event.value = "opened"
        event.observe(Owner()) { later += it }
        event.value = "closed"

        // Concatenating both lists lets either observer take "closed", but a replay or a double
        // delivery fails.
        assertEquals(listOf("opened", "closed"), first + later)
    }
}
