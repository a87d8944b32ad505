/*
 * Checks throttleFirst with a cold flow whose emissions are spaced by real delays under
 * runBlocking.
 */
package app.ui.listeners

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ThrottleFirstTest {

    @Test
    fun onlyTheFirstClickOfEachWindowPasses() = runBlocking {
        val clicks = flow {
            emit(1)
            delay(50)
            emit(2)
            delay(50)
            emit(3)
            delay(600)
            emit(4)
            delay(50)
            emit(5)
        }
        // 1 at 0 ms opens a 400 ms window that drops 2 and 3; 4 at 700 ms opens another that drops
        // 5.
        assertEquals(listOf(1, 4), clicks.throttleFirst(400).toList())
    }
}
