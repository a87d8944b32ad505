/*
 * Holds one-shot events (dismiss, reset, clear, deselect, submit, feedback) and the current
 * comment for a screen that observes them. Each public method sets a value. The reset and clear
 * paths also request dismissal, while review completion and comment submission write to
 * preferences and analytics.
 */
package replacement.model

import analytics.api.MapScreenEvents
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.preferences.PreferenceManager
import core.base.BaseViewModel
import livedata.SingleLiveEvent

class ReplacementViewModel(
        savedStateHandle: SavedStateHandle,
        private val analytics: MapScreenEvents,
        private val preferenceManager: PreferenceManager
        ) : BaseViewModel() {

  private val dismissRequest = SingleLiveEvent<Unit>()
  val dismissRequests = dismissRequest as LiveData<Unit>

  private val clearSelectionRequest = SingleLiveEvent<Unit>()
  val clearSelectionRequests = clearSelectionRequest as LiveData<Unit>

  private val resetRequest = SingleLiveEvent<Unit>()
  val resetRequests = resetRequest as LiveData<Unit>

  /**
   * Unlike the one-shot events, this keeps its latest text and hands it to each new observer.
   */
  private val comment = MutableLiveData<String>()
  val comments = comment as LiveData<String>

  private val submitRequest = SingleLiveEvent<Unit>()
  val submitRequests = submitRequest as LiveData<Unit>

  private val deselectRequest = SingleLiveEvent<Unit>()
  val deselectRequests = deselectRequest as LiveData<Unit>

  val messages = SingleLiveEvent<Unit>()

  private val feedbackState = SingleLiveEvent<Boolean>()
  val feedbackStates = feedbackState as LiveData<Boolean>

  fun dismissDialog() {
    dismissRequest.setValue(null)
  }

  fun publishFeedback() {
    // Emits the stored review flag from preferences. clearPreferences and onAppReviewCompleted are
    // the calls that set it.
    feedbackState.setValue(preferenceManager.isAppReviewFlag)
  }

  fun resetSelection() {
    // The reset event fires before dismissal is requested.
    resetRequest.setValue(null)
    dismissRequest.setValue(null)
  }

  fun clearSelection() {
    clearSelectionRequest.setValue(null)
    dismissRequest.setValue(null)
  }

  fun deselectAll() {
    deselectRequest.setValue(null)
  }

  fun clearPreferences() {
    preferenceManager.setAppReviewFlag()
  }

  /** The Play review flow has finished: the review is stored as done. */
  fun onAppReviewCompleted() {
    preferenceManager.setAppReviewFlag()
  }

  fun addComment(comment: String) {
    this.comment.setValue(comment)
  }

  fun submitComment(string: String?) {
    this.comment.setValue(string)
    // The comment is stored first, then logged, then the submit event fires, so a submit observer
    // reads the new value from comments.
    analytics.logAddressListItem(string)
    submitRequest.setValue(null)
  }
}
