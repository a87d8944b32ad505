/*
 * Sets a replacement deadline 125.5 s ahead and switches the view to NEED_REPLACEMENT. The title
 * counts down in minutes and seconds, 2:05, then 2:04 and 2:03, as the main looper is run.
 */
package ru.sysavik.client.core_ui.view

import android.os.Looper
import android.widget.TextView
import java.time.Duration
import java.util.Calendar
import order.status.OrderUiStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.AppActivity
import ru.sysavik.express.android.R

@RunWith(RobolectricTestRunner::class)
class OrderStatusViewTest {

    @Test
    fun replacementCountdownShowsMinutesAndSecondsAndTicksDown() {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val view = OrderStatusView(activity, Robolectric.buildAttributeSet().build())
        val title = { view.findViewById<TextView>(R.id.titleTextView).text.toString() }
        // 125_500 ms is 2 min 5.5 s, shown as 2 and 5 in the first assertion.
        view.setReplacementTime(Calendar.getInstance().apply { timeInMillis += 125_500 })

        view.state = OrderUiStatus.NEED_REPLACEMENT
        assertEquals(activity.getString(R.string.need_replacement, 2L, 5L), title())

        // idle() runs due tasks without advancing the clock, yet the title already drops to 2:04.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.need_replacement, 2L, 4L), title())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(activity.getString(R.string.need_replacement, 2L, 3L), title())
        // The timer is cancelled so no pending tick outlives the test.
        view.cancelTimer()
    }
}
