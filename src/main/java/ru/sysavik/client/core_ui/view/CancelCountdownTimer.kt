/*
 * Runs a once-a-second countdown that rewrites an OrderStatusView's description with a plural
 * cancellation message. It reads and decrements a shared IntRef counter on each tick. When the
 * timer ends, it cancels the view's current timer and calls the view's replacement action.
 */
package ru.sysavik.client.core_ui.view

import android.os.CountDownTimer
import kotlin.jvm.internal.Ref
import ru.sysavik.express.android.R

internal class CancelCountdownTimer(
    private val counter: Ref.IntRef,
    private val orderStatusView: OrderStatusView,
    totalTime: Long
): CountDownTimer(totalTime, 1000) {

    override fun onTick(elapsedMillis: Long) {

        // The counter is divided by 60 and rounded down, with a floor of 1, so the message never
        // shows zero: 150 gives 2 and 59 gives 1.
        val minutes = (counter.element / 60).let { if (it < 1) 1 else it }

        val description = orderStatusView.resources.getQuantityString(
            R.plurals.catalog_order_will_be_cancelled,
            minutes, minutes
        )

        orderStatusView.description = description

        // The decrement goes into the shared IntRef, so whoever created the timer sees the same
        // falling value.
        counter.element--
    }

    override fun onFinish() {
        orderStatusView.run {
            countDownTimer?.cancel()
            onReplacementAction()
        }
    }
}
