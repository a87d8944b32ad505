/*
 * Chat list item that shows a group of ButtonItem values in one buttons layout.
 */
package app.item

import app.base.ChatItem
import ru.sysavik.express.android.R

data class ButtonsListItem(
    val buttons: List<ButtonItem>,
) : ChatItem() {
    /**
     * Only another ButtonsListItem can match.
     */
    override fun <T : ChatItem> isSameItem(item: T): Boolean {
        return item is ButtonsListItem && item.buttons.hashCode() == hashCode()
    }
    override fun getLayoutRes(): Int = R.layout.com_calvizo_chat_item_buttons
}
