/*
 * Runs once the adapter has taken new messages, since ChatStateObserver hands it to
 * messagesAdapter.e, and acts only when the chat state carries an unread count.
 */
package com.calvizo.chat.presentation

internal class ScrollToUnreadRunnable(private val holder: ChatStateObserver) : Runnable {
    override fun run() {
        holder.chatState.countUnreadMessages?.let { countUnreadMessages ->
            val timestamp = holder.chatState.timestamp
            // The position is pushed only for a state whose timestamp differs from the last one
            // shown; for example, 4 unread gives position 5.
            if (timestamp != holder.chatViewHolder.chatView.lastChatState?.timestamp) {
                val position = countUnreadMessages + 1
                holder.chatViewHolder.chatView.updateCountUnreadMessages(position)
            }
            holder.chatViewHolder.chatView.lastChatState = holder.chatState
            holder.chatViewHolder.chatView.viewModel.readMessages()
        }
    }
}
