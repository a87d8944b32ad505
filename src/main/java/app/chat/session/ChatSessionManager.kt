/*
 * Wraps ChatSdk in a state machine that is exposed as a StateFlow: each method checks the current
 * state, calls the matching SDK operation, then records the new state. The expected order is
 * initialize, createSession, then wakeUp. After pause, wakeUp works again, and after disconnect,
 * createSession starts a new session. A call made in the wrong state does not reach the SDK; it is
 * only logged or ignored.
 */
package app.chat.session

import android.content.Context
import com.calvizo.chat.domain.entity.auth.Visitor
import logging.AppLogger
import chatsdk.ChatSdk
import chatsdk.UnreadCountListener
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import chatsession.ChatSession
import v4.md5

/**
 * Salt prepended to the input at both hashing steps in wakeUp.
 */
private const val channel = "YOUR_CHANNEL_SALT"

class ChatSessionManager(private val context: Context) : ChatSession {

    private val _state: MutableStateFlow<ChatSession.State> =
        MutableStateFlow(ChatSession.State.Uninitialized)
    override val state: StateFlow<ChatSession.State> = _state.asStateFlow()

    /**
     * Never reassigned; it is sent as the visitor's last name and appended to the hashed user
     * data.
     */
    private val lastName: String = ""

    /**
     * Only Uninitialized triggers SDK setup, and nothing returns the state to Uninitialized, so
     * the unread-count listener is registered at most once per instance.
     */
    override fun initialize(localeLanguage: String, localeCountry: String, unreadMessagesCountListener: (Int) -> Unit) {
        when (state.value) {
            is ChatSession.State.Uninitialized -> {
                ChatSdk.initialize(context, localeLanguage, localeCountry)
                _state.update { ChatSession.State.Initialized }

                ChatSdk.addListener(ChatListener(unreadMessagesCountListener))
            }
            is ChatSession.State.Initialized -> return
            else -> AppLogger.d("initialize() must be called only if chat is Uninitialized")
        }
    }

    /**
     * Disconnected is accepted so that a session can be recreated after disconnect().
     */
    override fun createSession() {
        when (state.value) {
            is ChatSession.State.Initialized, is ChatSession.State.Disconnected -> {
                ChatSdk.createSession()
                _state.update { ChatSession.State.SessionCreated }
            }
            is ChatSession.State.SessionCreated -> return
            else -> AppLogger.d("createSession() must be called only if chat is Initialized")
        }
    }

    override fun wakeUp(profileId: String, profileFirstName: String) {
        when (state.value) {
            is ChatSession.State.Paused, is ChatSession.State.SessionCreated ->{
                // visitor hash: md5(salt + md5(salt + user data))
                val contextUserId = profileId + profileFirstName + lastName
                // For example, id 42 and first name Ann give 42Ann, which is salted and hashed;
                // that hash is then salted and hashed again.
                val hashJwtKey = (channel + contextUserId).md5()
                val md5Hashing = (channel + hashJwtKey.toString()).md5()
                ChatSdk.setVisitor(Visitor(profileId, profileId, profileFirstName, lastName, null, null, null, null, md5Hashing))
                _state.update { ChatSession.State.WokenUp }
            }

            is ChatSession.State.WokenUp -> return
            else -> AppLogger.d("wakeUp() must be called only if chat has created session")
        }
    }

    /**
     * Runs from Initialized, SessionCreated, WokenUp and Disconnected alike; wakeUp later accepts
     * Paused.
     */
    override fun pause() {
        when (state.value) {
            is ChatSession.State.Uninitialized, is ChatSession.State.Paused -> return
            else -> {
                ChatSdk.pause()
                _state.update { ChatSession.State.Paused }
            }
        }
    }

    override fun disconnect() {
        when (state.value) {
            is ChatSession.State.Uninitialized, is ChatSession.State.Disconnected -> return
            else -> {
                ChatSdk.disconnect()
                _state.update { ChatSession.State.Disconnected }
            }
        }
    }


    private class ChatListener(private val unreadMessagesCountListener: (Int) -> Unit) :
        UnreadCountListener {
        override fun onUnreadCountChanged(i: Int) {
            unreadMessagesCountListener(i)
        }
    }
}
