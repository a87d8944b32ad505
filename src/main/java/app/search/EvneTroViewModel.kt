/*
 * Forwards dialog analytics to a ReplacementListener. onClose fires once when the view model is
 * created, and confirm and skip map to onConfirm and onDismissed.
 */
package app.search

import androidx.lifecycle.SavedStateHandle
import core.base.BaseViewModel
import replacement.ReplacementListener

class EvneTroViewModel(
    savedStateHandle: SavedStateHandle,
    private val analyticsEvneTro: ReplacementListener,
) : BaseViewModel() {

    init {
        analyticsEvneTro.onClose()
    }

    fun trackConfirm() {
        analyticsEvneTro.onConfirm()
    }

    fun trackSkip() {
        analyticsEvneTro.onDismissed()
    }
}
