/*
 * Backs a support screen: it logs each user action to analytics and signals the view through
 * LiveData events that carry no payload. On creation it reads the chat controller's state in a
 * coroutine and publishes whether chat is online. Calling support and writing to support also emit
 * callEvent and ticketEvent, while the title and back handlers only log.
 */
package app.support

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.MutableLiveData
import analytics.api.MapScreenEvents
import core.base.BaseViewModel
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import repository2.FeatureToggleRepository
import supportchatcontroller.SupportChatController

class SupportViewModel(
    savedStateHandle: SavedStateHandle,
    private val analytics: MapScreenEvents,
    private val featureTogglesInteractor: FeatureToggleRepository,
    private val supportChatController: SupportChatController
) : BaseViewModel() {
    private val _ticketEvent = SingleLiveEvent<Unit?>()
    val ticketEvent: SingleLiveEvent<Unit?> = _ticketEvent
    val chatEvent = SingleLiveEvent<Unit?>()
    private val _callEvent = SingleLiveEvent<Unit?>()
    val callEvent: SingleLiveEvent<Unit?> = _callEvent
    private val _chatAvailable = MutableLiveData<Boolean>()
    val chatAvailable: LiveData<Boolean> = _chatAvailable

    init {
        analytics.logCatalogRefreshed()
        launch {
            // Only the current value of the state is read, so later state changes do not update
            // chatAvailable.
            val ready = supportChatController.state().value is SupportChatController.State.Online
            // postValue works from any thread and delivers the value to observers on the main
            // thread later.
            _chatAvailable.postValue(ready)

            if (ready) {
                analytics.logOrderCancelled()
            }
        }
    }

    fun openChat() {
        analytics.logAboutOpened()
    }

    fun callSupport() {
        analytics.logRegistrationStep()
        _callEvent.postValue(null)
    }

    fun onTicketTitleChanged(title: String) {
        analytics.logDialogShown(title)
    }

    fun onTicketTitleSelected(title: String) {
        analytics.logAppScreenChanged(title)
    }

    fun onBackClicked() {
        analytics.logHelpClosed()
    }

    fun writeToSupport() {
        analytics.logRetryClicked()
        _ticketEvent.postValue(null)
    }
}
