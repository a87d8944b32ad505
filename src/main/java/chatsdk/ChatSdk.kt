package chatsdk

import android.content.Context
import com.calvizo.chat.domain.entity.auth.Visitor
import java.util.Locale

/**
 * Entry point of the support chat: holds the chat's context, locale, visitor and session state, and tells the
 * unread-count listeners about changes.
 */
object ChatSdk {
    var context: Context? = null
        private set
    var locale: Locale = Locale.getDefault()
        private set
    var visitor: Visitor? = null
        private set
    var isSessionActive: Boolean = false
        private set
    var isPaused: Boolean = false
        private set
    var unreadCount: Int = 0
        private set

    private val listeners = mutableListOf<UnreadCountListener>()

    fun initialize(context: Context, localeLanguage: String, localeCountry: String) {
        this.context = context.applicationContext
        locale = Locale(localeLanguage, localeCountry)
    }

    fun addListener(listener: UnreadCountListener) {
        listeners.add(listener)
        listener.onUnreadCountChanged(unreadCount)
    }

    fun createSession() {
        isSessionActive = true
        isPaused = false
    }

    fun setVisitor(visitor: Visitor) {
        this.visitor = visitor
        isPaused = false
    }

    fun pause() {
        isPaused = true
    }

    fun disconnect() {
        isSessionActive = false
        visitor = null
        setUnreadCount(0)
    }

    fun setUnreadCount(count: Int) {
        if (unreadCount == count) return
        unreadCount = count
        listeners.forEach { it.onUnreadCountChanged(count) }
    }
}
