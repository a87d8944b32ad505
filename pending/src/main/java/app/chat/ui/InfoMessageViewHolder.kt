/*
 * Shows an informational line in the chat. bind writes the item's message into the single text
 * view with the style's info color and size, and does nothing if the layout lacks that view.
 */
package app.chat.ui

import android.view.View
import android.widget.TextView
import app.base.BaseViewHolder
import app.ext.setMessageText
import app.item.InfoMessageItem
import app.style.ChatStyle
import ru.sysavik.express.android.R

class InfoMessageViewHolder(view: View) : BaseViewHolder<InfoMessageItem>(view) {

    private val messageView: TextView? = view.findViewById(R.id.info_message)

    override fun bind(item: InfoMessageItem) {
        messageView?.let {
            it.setMessageText(
                text = item.message,
                textColor = ChatStyle.getInstance().colorTextInfoMessage,
                textSize = ChatStyle.getInstance().sizeTextInfoMessage,
            )
        }
    }

}
