/*
 * Counts down to an order's deadline, once per second, on a view holder; when finished it shows
 * zero, cancels the holder's timer, runs the callback and hides the change button.
 */
package app.adapter2

import android.os.CountDownTimer
import android.view.View
import com.google.android.material.button.MaterialButton
import java.util.Calendar
import ru.sysavik.express.android.R

class ChangeButtonTimer(
    millisInFuture: Long,
    private val now: Calendar,
    private val deadline: Calendar,
    private val holder: OrderViewHolder,
    private val onFinished: () -> Unit
) : CountDownTimer(millisInFuture, 1000) {
    override fun onFinish() {
        holder.showCountdown(0L)
        holder.countdownTimer?.cancel()
        onFinished()
        holder.itemView.findViewById<MaterialButton>(R.id.changeButton).visibility = View.GONE
    }

    override fun onTick(millisUntilFinished: Long) {
        // Mutates the passed Calendar; now 10:00:00 and deadline 10:00:30 show 29000 ms after one
        // tick.
        now.add(Calendar.SECOND, 1)
        val diff = deadline.timeInMillis - now.timeInMillis
        holder.showCountdown(diff)
    }
}
