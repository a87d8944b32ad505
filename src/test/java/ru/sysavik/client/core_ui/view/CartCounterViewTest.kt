/*
 * Binds a CartCounterView with 1 and 2 as its second and third arguments and taps plus twice. The
 * first tap reports count 2 with INCREMENT through onCountChanged. The second tap, at 2, reports
 * nothing and instead runs the limit callback exactly once.
 */
package ru.sysavik.client.core_ui.view

import android.view.View
import app.checkout.ChangeDirection
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.sysavik.client.AppActivity
import ru.sysavik.express.android.R

@RunWith(RobolectricTestRunner::class)
class CartCounterViewTest {

    @Test
    fun plusBelowTheLimitIncrementsAndAtTheLimitRunsTheLimitAction() {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val view = CartCounterView(activity, Robolectric.buildAttributeSet().build())
        val changes = mutableListOf<Pair<Int, ChangeDirection>>()
        var limitCalls = 0
        view.onCountChanged = { count, direction -> changes += count to direction }
        view.bind(10.0, 1, 2, false, { it.toString() }, { limitCalls++ }, false, null)

        view.findViewById<View>(R.id.plusImageView).performClick()
        // Loading is cleared between the taps so that the second tap is handled rather than
        // ignored.
        view.isLoading = false
        view.findViewById<View>(R.id.plusImageView).performClick()

        assertEquals(listOf(2 to ChangeDirection.INCREMENT), changes)
        assertEquals(1, limitCalls)
    }
}
