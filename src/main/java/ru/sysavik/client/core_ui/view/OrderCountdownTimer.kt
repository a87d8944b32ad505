/*
 * Runs a once-a-second countdown that pushes the remaining time into an OrderStatusView. It does
 * this by moving a caller-owned elapsed Calendar forward and subtracting it from an end Calendar.
 * When the timer finishes, it zeroes the view's remaining time and calls its cancelled action.
 */
package ru.sysavik.client.core_ui.view

import android.os.CountDownTimer
import java.util.Calendar

internal class OrderCountdownTimer(
    remainingTime: Long,
    private val elapsedCalendar: Calendar,
    private val endCalendar: Calendar,
    private val orderStatusView: OrderStatusView
): CountDownTimer(remainingTime, 1000) {

    override fun onTick(elapsedMillis: Long) {

        // This mutates the Calendar passed in, so the caller's object moves too. For example, with
        // an end of 10:05:00 and an elapsed time of 10:04:30, one tick leaves 29000 ms remaining.
        elapsedCalendar.add(Calendar.SECOND, 1)

        orderStatusView.remainingTime = endCalendar.timeInMillis - elapsedCalendar.timeInMillis
    }

    override fun onFinish() {
        orderStatusView.run {
            countDownTimer?.cancel()
            // Remaining time is set to zero before the cancelled action runs, so that action sees
            // a finished countdown.
            remainingTime = 0
            onCancelledAction()
        }
    }
}
