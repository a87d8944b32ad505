/*
 * Forwards the dialog's events to a ReplacementListener: onLoaded when the model is created,
 * onRefreshRequested for next and onFinish for back.
 */
package app.products.replacement

import androidx.lifecycle.SavedStateHandle
import core.base.BaseViewModel
import replacement.ReplacementListener

class RemoveReplacementViewModel(
    savedStateHandle: SavedStateHandle,
    private val analyticsEvneTro: ReplacementListener,
) : BaseViewModel() {

    init {
        analyticsEvneTro.onLoaded()
    }

    fun onNextPressed() {
        analyticsEvneTro.onRefreshRequested()
    }

    fun onBackPressed() {
        analyticsEvneTro.onFinish()
    }
}
