/*
 * Turns a saved loyalty card balance into display text and forwards screen events to analytics
 * callbacks. At creation it divides the balance by 100 and emits either a formatted amount through
 * balanceText or true through bonusVisibility. The dialog sends ViewModelEvent instances to
 * sendAnalytic, which maps each event type to one callback method inside a launched coroutine.
 */
package profile.findcard

import androidx.lifecycle.SavedStateHandle
import callbacks.PhoneScreenCallbacks
import core.base.BaseViewModel
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import picker.Selector
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

class FindCardViewModel(
    savedStateHandle: SavedStateHandle,
    private val featuresManager: Selector,
    private val analyticsLoyaltyCard: PhoneScreenCallbacks
) : BaseViewModel() {

    private val balanceSource = SingleLiveEvent<String>()
    private val bonusVisibilitySource = SingleLiveEvent<Boolean>()

    /**
     * Falls back to 0.0 when the saved state has no balance, which leads to the no-bonus path.
     */
    private val loyaltyBalance = savedStateHandle.get<Double>("loyalty_card_balance")?.toDouble() ?: 0.0
    val balanceText: SingleLiveEvent<String>
        get() = balanceSource
    val bonusVisibility: SingleLiveEvent<Boolean>
        get() = bonusVisibilitySource

    init {
        launch {
            postBonusBalance(loyaltyBalance)
        }
    }

    /**
     * The when is exhaustive over the sealed hierarchy, so a new event subtype must get a branch
     * here.
     */
    fun sendAnalytic(event: ViewModelEvent) {
        launch {
            when (event) {
                is ViewModelEvent.ScreenVisible -> {
                    analyticsLoyaltyCard.showConfirmDialog(
                        loyaltyBalance.toString(),
                        event.title,
                        event.subtitle
                    )
                }
                is ViewModelEvent.TitledEvent.Click -> {
                    analyticsLoyaltyCard.setCode(event.title)
                }
                is ViewModelEvent.TitledEvent.Visible -> {
                    analyticsLoyaltyCard.showErrorMessage(event.title)
                }
            }
        }
    }

    /**
     * Example: 12345 becomes 123.45 and is shown as "123.4", because rounding is DOWN with at most
     * one decimal. A value of 50 gives 0.5, which is below 1.0, so bonusVisibility is set instead.
     */
    private fun postBonusBalance(balance: Double) {
        val symbols = DecimalFormatSymbols().apply {
            // Forces a dot separator regardless of the device locale.
            decimalSeparator = '.'
        }

        val decimalFormat = DecimalFormat("#.#", symbols).apply {
            roundingMode = RoundingMode.DOWN
        }

        (balance / 100).takeIf { it >= 1.0 }?.let {
            balanceSource.value = decimalFormat.format(it)
        } ?: run {
            bonusVisibilitySource.value = true
        }
    }

    sealed class ViewModelEvent {

        sealed class TitledEvent : ViewModelEvent() {
            data class Click(val title: String) : TitledEvent()

            data class Visible(val title: String) : TitledEvent()
        }

        data class ScreenVisible(
            val title: String,
            val subtitle: String
        ) : ViewModelEvent()
    }
}
