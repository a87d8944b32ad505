/*
 * Models a chat message that carries an optional GIF file for the user, operator or neutral side.
 * The role picks the row layout, and the getters return this class's own copies of the values also
 * passed to the base. equals and hashCode cover every constructor value. A new GIF, author or type
 * therefore makes two items with the same id unequal, while the base isSameItem still pairs them.
 */
package app.item

import com.calvizo.chat.domain.entity.message.MessageType
import ru.sysavik.express.android.R

internal class GifMessageItem(
    private val messageId: String,
    private val role: MessageRole,
    val gif: FileModel?,
    private val timestamp: Long,
    private val authorName: String?,
    val authorPreview:String?,
    private val messageType: MessageType
) : BaseMessageItem(messageId, role, timestamp, authorName, authorPreview, messageType) {

    /**
     * A NEUTRAL GIF message gets the shared default message layout, not a GIF-specific one.
     */
    override fun getLayoutRes(): Int {
        return when (this.role) {
            MessageRole.USER -> R.layout.com_calvizo_chat_item_user_gif_message
            MessageRole.OPERATOR -> R.layout.com_calvizo_chat_item_server_gif_message
            MessageRole.NEUTRAL -> R.layout.com_calvizo_chat_item_default_message
        }
    }

    override fun getMessageId() = messageId

    override fun getRole() = role

    /**
     * The base selection flag is not compared, so toggling selection never changes equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GifMessageItem) return false
        if (messageId != other.messageId) return false
        if (role != other.role) return false
        if (gif != other.gif) return false
        if (timestamp != other.timestamp) return false
        if (authorName != other.authorName) return false
        if (authorPreview != other.authorPreview) return false
        if (messageType != other.messageType) return false
        return true
    }

    /**
     * Folds the same fields equals checks, multiplying by 31 before each addition. A null gif,
     * author name or preview adds 0 at its step.
     */
    override fun hashCode(): Int {
        var result = messageId.hashCode()
        result = 31 * result + role.hashCode()
        result = 31 * result + (gif?.hashCode() ?: 0)
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + (authorName?.hashCode() ?: 0)
        result = 31 * result + (authorPreview?.hashCode() ?: 0)
        result = 31 * result + messageType.hashCode()
        return result
    }

    /**
     * The message type is printed under the label stateCheck.
     */
    override fun toString(): String {
        return "GifMessageItem(id=$messageId, role=$role, gif=$gif, " +
                "timestamp=$timestamp, authorName=$authorName, authorPreview=$authorPreview, stateCheck=$messageType)"
    }

    override fun getAuthorName(): String? = authorName

    override fun getType(): MessageType {
        return messageType
    }

    override fun getTimestamp(): Long {
        return timestamp
    }
}
