/*
 * Chat list item for one action, shown with a fixed layout and a background drawable that the
 * caller chooses.
 */
package app.item

import androidx.annotation.DrawableRes
import app.base.ChatItem
import ru.sysavik.express.android.R

data class ActionItem(
    val id: String,
    val actionText: String,
    val isSelected: Boolean,
    @DrawableRes
    val backgroundRes: Int,
) : ChatItem() {
    /**
     * Only the id is compared, so a change of text or selection still counts as the same item.
     */
    override fun <T : ChatItem> isSameItem(item: T): Boolean {
        return item is ActionItem && item.id == id
    }
    override fun getLayoutRes(): Int = R.layout.com_calvizo_chat_item_action
}
