/*
 * Forwards the dialog's events to a ReplacementListener: onRefresh when created, onBack for
 * choosing a replacement, onNext for cancelling.
 */
package app.replacement

import androidx.lifecycle.SavedStateHandle
import core.base.BaseViewModel
import replacement.ReplacementListener

class ReplacementCancelViewModel(
    savedStateHandle: SavedStateHandle,
    private val analyticsEvneTro: ReplacementListener
) : BaseViewModel() {
    init {
        analyticsEvneTro.onRefresh()
    }

    fun chooseReplacement() {
        analyticsEvneTro.onBack()
    }

    fun cancelOrder() {
        analyticsEvneTro.onNext()
    }
}
