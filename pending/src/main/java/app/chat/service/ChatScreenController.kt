/*
 * Declares what a chat screen controller exposes: getters and setters for its message source,
 * unread count and last update time, plus lifecycle, listener and screen-state calls.
 */
package app.chat.service

import com.calvizo.chat.presentation.ChatScreen
import listener.ChatEvents
import v4.MessageSource

/**
 * Chat screen controller.
 */
interface ChatScreenController {
    fun getMessageSource(): MessageSource
    fun setMessageSource(messageSource: MessageSource)
    fun getUnreadCount(): Int
    fun setUnreadCount(n: Int)
    fun getLastUpdateTime(): Long
    fun setLastUpdateTime(n: Long)
    fun stop()
    /**
     * The return type is a nullable Boolean, so an implementation may return null here.
     */
    fun getConnectionStatus(): Boolean?
    fun isActive(): Boolean
    fun onResume()
    fun refresh()
    fun setListener(listener: ChatEvents.ChatListener?)
    fun setScreenState(state: ChatScreen.ChatScreenState)
    fun clearState()
}
