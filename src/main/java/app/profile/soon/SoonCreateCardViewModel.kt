/*
 * Forwards the sheet's three screen events to a PhoneScreenCallbacks instance. NextClick passes
 * the button title, Visible passes the title and subtitle, and DismissEvent clears the stored
 * fields.
 */
package app.profile.soon

import androidx.lifecycle.SavedStateHandle
import callbacks.PhoneScreenCallbacks
import core.base.BaseViewModel

class SoonCreateCardViewModel(
  savedStateHandle: SavedStateHandle,
  private val analyticsLoyaltyCard: PhoneScreenCallbacks
) : BaseViewModel() {

  sealed class ScreenEvent {
    data class NextClick(val title: String) : ScreenEvent()
    data class Visible(val title: String, val subtitle: String) : ScreenEvent()
    object DismissEvent : ScreenEvent()
  }

  fun handleEvent(event: ScreenEvent) {
    // Each of the three ScreenEvent subtypes has its own branch, and every branch makes exactly
    // one call.
    when (event) {
      is ScreenEvent.NextClick -> {
        analyticsLoyaltyCard.setPhone(title = event.title)
      }

      is ScreenEvent.Visible -> {
        analyticsLoyaltyCard.saveState(
          title = event.title,
          subtitle = event.subtitle
        )
      }

      ScreenEvent.DismissEvent -> {
        analyticsLoyaltyCard.clearFields()
      }
    }
  }
}
