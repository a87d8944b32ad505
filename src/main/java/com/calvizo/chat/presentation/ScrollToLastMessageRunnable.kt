/*
 * Decides how the message list scrolls after an update. On the first redraw it jumps to the view
 * model's initial scroll position. Later runs recount unread messages only when the first item is
 * visible and the message count changed, then scroll to the position the coroutine reports. Every
 * other path just marks messages read, and each run clears the first-redraw flag at the end.
 */
package com.calvizo.chat.presentation

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.item.BaseMessageItem
import extensions.runWithDelay
import ru.sysavik.express.android.R

/**
 * Позволяет выполнить прокрутку списка сообщений после его обновления.
 *
 * @param holder чат
 * @param count количество сообщений до обновления списка
 * @param messages список сообщений
 */
internal class ScrollToLastMessageRunnable(
    private val holder: ChatMessagesObserver,
    private val count: Int,
    private val messages: List<BaseMessageItem>
) : Runnable {

    override fun run() {
        val chatView = holder.holder.chatView
        if (chatView.isFirstRedrawing) {
            val position = chatView.viewModel.initialScrollPosition
            chatView
                .findViewById<RecyclerView>(R.id.list_with_message)
                .scrollToPosition(position.toInt())
            chatView.viewModel.readMessages()
        } else {
            chatView.findViewById<RecyclerView>(R.id.list_with_message).let {
                val firstVisibleItemPosition = (it.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
                // count is the size before the update. For example, going from 10 to 12 items with
                // item 0 visible triggers a recount. Equal sizes, a non-linear layout manager or
                // no visible item fall through to readMessages.
                if (
                    firstVisibleItemPosition != null
                    && firstVisibleItemPosition != RecyclerView.NO_POSITION
                    && firstVisibleItemPosition < 1
                    && count != messages.size
                ) {
                    val viewModel = chatView.viewModel
                    viewModel.launchCoroutine(
                        UpdateCountUnreadMessagesCoroutine(
                            viewModel,
                            messages.getOrNull(0)?.getTimestamp(),
                            { position: Int ->
                                chatView.runWithDelay(300L) {
                                    chatView.scrollToPosition(position)
                                }
                            },
                            null
                        )
                    )
                } else {
                    chatView.viewModel.readMessages()
                }
            }
        }
        // The flag is cleared after either branch, so only the very first run uses
        // initialScrollPosition.
        chatView.isFirstRedrawing = false
    }
}
