package supportchatcontroller

import chatsession.ChatSession
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The app's hold on the support chat: starts the chat session, wakes it up with the signed-in user,
 * pauses it when the app leaves the screen and ends it. Online while the session is up with a user.
 */
class SupportChatController(private val chatSession: ChatSession) {

    sealed class State {
        object Offline : State()
        object Online : State()
    }

    private val state = MutableStateFlow<State>(State.Offline)

    private var listener: ((Int) -> Unit)? = null

    fun state(): StateFlow<State> = state.asStateFlow()

    /** [listener] gets the number of unread support messages whenever it changes. */
    infix fun setListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    fun onStart() {
        val locale = Locale.getDefault()
        chatSession.initialize(locale.language, locale.country) { count -> listener?.invoke(count) }
        chatSession.createSession()
    }

    fun setUser(profileId: String, profileFirstName: String) {
        chatSession.wakeUp(profileId, profileFirstName)
        updateState()
    }

    fun stop() {
        chatSession.pause()
        updateState()
    }

    fun destroy() {
        chatSession.disconnect()
        updateState()
    }

    private fun updateState() {
        state.value = if (chatSession.state.value is ChatSession.State.WokenUp) State.Online else State.Offline
    }
}
