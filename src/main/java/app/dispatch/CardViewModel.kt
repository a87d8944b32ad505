/*
 * Turns the card dialog's events into calls on the injected PhoneScreenCallbacks.
 */
package app.dispatch

import androidx.lifecycle.SavedStateHandle
import callbacks.PhoneScreenCallbacks
import core.base.BaseViewModel

class CardViewModel(
    savedStateHandle: SavedStateHandle,
    private val analyticsLoyaltyCard: PhoneScreenCallbacks
) : BaseViewModel() {

    fun dispatch(event: Event) {
        when (event) {
            // Dismiss calls showProgress, NextClick passes its title to showWarning, and
            // ScreenVisible passes title and subtitle to showDialog.
            Event.Dismiss -> analyticsLoyaltyCard.showProgress()
            is Event.NextClick -> analyticsLoyaltyCard.showWarning(event.title)
            is Event.ScreenVisible -> analyticsLoyaltyCard.showDialog(event.title, event.subtitle)
        }
    }

    /**
     * Sealed, so dispatch's when can cover every subtype.
     */
    sealed class Event {

        data class NextClick(val title: String) : Event()

        object Dismiss : Event()

        data class ScreenVisible(
            val title: String,
            val subtitle: String
        ) : Event()
    }
}
