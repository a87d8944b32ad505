/*
 * Ticks once a second into the view model's onTimerTick. When time runs out, it cancels the view
 * model's timer and sets loyalty validity to OVERDUE.
 */
package promo.ui.viewmodel

import android.os.CountDownTimer
import app.loyalty.LoyaltyValidity

class OverdueCountdownTimer(millisInFuture: Long, private val viewModel: PromotionViewModel) : CountDownTimer(millisInFuture, 1000L) {
    override fun onFinish() {
        viewModel.countDownTimer?.cancel()
        viewModel.setLoyaltyValidity(LoyaltyValidity.OVERDUE)
    }

    override fun onTick(millisUntilFinished: Long) {
        viewModel.onTimerTick(millisUntilFinished)
    }
}
