/*
 * Models a neutral informational row with styled text. Its type is always INFO_MESSAGE, with an
 * empty author name and no preview. It uses one fixed layout whatever the content, and getRole,
 * getType and getAuthorName come from the base class.
 */
package app.item

import android.text.SpannableString
import com.calvizo.chat.domain.entity.message.MessageType
import ru.sysavik.express.android.R

internal class InfoMessageItem(
    private val messageId: String,
    val message: SpannableString?,
    private val timestamp: Long
) : BaseMessageItem(
    messageId = messageId,
    role = MessageRole.NEUTRAL,
    timestamp = timestamp,
    authorName = "",
    authorPreview = null,
    type = MessageType.INFO_MESSAGE
) {

    override fun getLayoutRes(): Int {
        return R.layout.com_calvizo_chat_item_info_message
    }

    override fun getMessageId() = messageId

    /**
     * Only id, text and timestamp are compared, since role, type and author are fixed by the
     * constructor. The selection flag is ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InfoMessageItem) return false
        if (messageId != other.messageId) return false
        if (message != other.message) return false
        if (timestamp != other.timestamp) return false
        return true
    }

    override fun getTimestamp(): Long = timestamp

    override fun hashCode(): Int {
        var result = messageId.hashCode()
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + timestamp.hashCode()
        return result
    }

    override fun toString(): String = "InfoMessageItem(id=$messageId, message=$message, timestamp=$timestamp)"

}
