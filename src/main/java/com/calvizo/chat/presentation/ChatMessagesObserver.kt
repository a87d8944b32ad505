package com.calvizo.chat.presentation

import androidx.lifecycle.Observer
import app.item.BaseMessageItem

/**
 * Forwards message lists to the adapter, but only when no search result is on screen.
 */
internal class ChatMessagesObserver(val holder: ChatView.LiveDataObserver) :
    Observer<List<BaseMessageItem>> {

    override fun onChanged(messages: List<BaseMessageItem>) {
        messages?.let {
            // list updates are skipped while a search result is being shown
            if (holder.chatView.viewModel.searchQuery == null || holder.chatView.viewModel.searchResult.value == null) {
                // The size is read before submitList so the scroll runnable can compare the old
                // count with the new list.
                val oldSize = holder.chatView.messagesAdapter.itemCount
                holder.chatView.messagesAdapter.submitList(
                    messages,
                    ScrollToLastMessageRunnable(this, oldSize, messages)
                )
            }
        }
    }
}
