package com.calvizo.chat.presentation

import androidx.lifecycle.Observer
import domain.ChatState
import model.MessageModel

/**
 * Позволяет обработать возможную прокрутку до сообщений, которые не были просмотрены
 * пользователем до этого
 *
 * @param chatViewHolder чат
 * @param chatState состояние чата перед отображением на экране
 */
internal class ChatStateObserver(
    val chatViewHolder: ChatView.ChatStateListener,
    val chatState: ChatState
) : Observer<o0.i_2<MessageModel>> {

    /**
     * Each message update hands the list to the adapter together with a runnable that handles
     * unread scrolling afterwards.
     */
    override fun onChanged(messages: o0.i_2<MessageModel>?) {
        // Throws if the observed value is null; the source must never emit null.
        chatViewHolder.chatView.messagesAdapter.e(messages!!, ScrollToUnreadRunnable(this))
    }
}
