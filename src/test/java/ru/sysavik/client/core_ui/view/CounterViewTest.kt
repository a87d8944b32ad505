/*
 * Sets up a CounterView with unit value 10.0, count 1 and maximum 2, then taps plus twice. The
 * first tap raises the count to 2 and reports it once through onCountUpdated. The second tap,
 * already at the maximum, reports nothing and runs the at-max action once.
 */
package ru.sysavik.client.core_ui.view

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.sysavik.client.AppActivity
import ru.sysavik.express.android.R

@RunWith(RobolectricTestRunner::class)
class CounterViewTest {

    @Test
    fun plusStopsAtMaxCountAndRunsTheAtMaxAction() {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val view = CounterView(activity, Robolectric.buildAttributeSet().build())
        val updates = mutableListOf<Int>()
        var atMaxCalls = 0
        view.setUp(10.0, 1, 2, { "${it.toInt()} total" }, { atMaxCalls++ })
        view.setListener(object : CounterView.Listener {
            override fun onCountChanged(count: Int) = Unit
            override fun onCountUpdated(counterView: CounterView, count: Int) { updates += count }
            override fun onCountCleared() = Unit
        })

        view.findViewById<View>(R.id.plusImageView).performClick()
        view.findViewById<View>(R.id.plusImageView).performClick()

        assertEquals(listOf(2), updates)
        assertEquals(1, atMaxCalls)
        // The formatter receives a value that toInt turns into 20, which matches 10.0 times the
        // count of 2.
        assertEquals("20 total", view.findViewById<TextView>(R.id.unitCountTextView).text.toString())
    }
}
