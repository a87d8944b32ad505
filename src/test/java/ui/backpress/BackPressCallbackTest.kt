/*
 * Checks, on a plain AppCompatActivity under Robolectric, that a back press the registered
 * callback intercepts by returning true leaves the activity open, and one it declines by returning
 * false goes on to the activity, which then finishes.
 */
package ui.backpress

import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BackPressCallbackTest {

    @Test
    fun anInterceptedBackStaysAndAnUnhandledOneGoesOnToTheActivity() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var intercept = true
        var asked = 0
        activity.onBackPressedDispatcher.addBackPressCallback(activity) { asked++; intercept }

        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)

        intercept = false
        activity.onBackPressedDispatcher.onBackPressed()
        // Two calls show that the callback is asked again after it has intercepted once, and that
        // it is asked before the press passes on.
        assertEquals(2, asked)
        assert(activity.isFinishing)
    }
}
