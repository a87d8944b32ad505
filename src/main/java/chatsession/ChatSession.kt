/*
 * Declares how the app drives the support chat: initialize it with a locale and an unread-count
 * callback, then create, wake up, pause or disconnect the session, with the current stage
 * published as state.
 */
package chatsession

import kotlinx.coroutines.flow.StateFlow

/** The app's control over the support chat's session. */
interface ChatSession {
    val state: StateFlow<State>

    fun initialize(localeLanguage: String, localeCountry: String, unreadMessagesCountListener: (Int) -> Unit)

    fun createSession()

    fun wakeUp(profileId: String, profileFirstName: String)

    fun pause()

    fun disconnect()

    /**
     * One object for each stage the session can be in.
     */
    sealed class State {
        object Uninitialized : State()
        object Initialized : State()
        object SessionCreated : State()
        object WokenUp : State()
        object Paused : State()
        object Disconnected : State()
    }
}
