/*
 * Message item for the default type, where only the id and the timestamp vary. The role is always
 * NEUTRAL and the type is always DEFAULT when they are passed to BaseMessageItem.
 */
package app.item

import com.calvizo.chat.domain.entity.message.MessageType
import ru.sysavik.express.android.R

internal data class DefaultMessageItem(
    private val id: String,
    private val timestamp: Long
) : BaseMessageItem(id, MessageRole.NEUTRAL, timestamp, MessageType.DEFAULT) {
    override fun getLayoutRes(): Int = R.layout.com_calvizo_chat_item_default_message
}
