/*
 * On each scroll event it waits 100 ms on the message list, then reads the first visible position.
 * From that position it decides whether the scroll button is shown and reports that item to the
 * view model as the last visible message. Both flag updates go through postValue.
 */
package com.calvizo.chat.presentation

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.item.InfoMessageItem
import app.utils.ViewDelayer
import ru.sysavik.express.android.R

class MessageListScrollListener(private val chatView: ChatView) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        ViewDelayer.runDelayed(chatView.findViewById<RecyclerView>(R.id.list_with_message), 100) {
            val list = chatView.findViewById<RecyclerView>(R.id.list_with_message)
            (list.layoutManager as? LinearLayoutManager)?.also {
                val firstPosition = it.findFirstVisibleItemPosition()
                // -1 means no item is visible, for example on an empty list, so the button is
                // hidden and no message is reported.
                if (firstPosition != -1) {

                    // the scroll button is hidden near the top unless only an info message sits above
                    val needShown =
                        firstPosition > 1 ||
                                ((firstPosition == 1) && (chatView.messagesAdapter.currentList?.get(0) !is InfoMessageItem))

                    // Position 2 always shows the button; position 1 shows it only when item 0 is
                    // not an InfoMessageItem.
                    chatView.viewModel.isScrollButtonVisible.postValue(needShown)
                    chatView.viewModel.setLastVisibleMessage(chatView.messagesAdapter.getItem(firstPosition))
                } else {
                    chatView.viewModel.isScrollButtonVisible.postValue(false)
                }
            }
        }
    }
}
