/*
 * Models a chat message with an optional image file, laid out by role like the GIF item. Its
 * getters return its own copies of the constructor values rather than the base's. Its value-based
 * equals and hashCode cover all seven constructor values. So a swapped image or changed preview
 * yields an unequal item that isSameItem, inherited from the base, still treats as the same row by
 * id.
 */
package app.item

import com.calvizo.chat.domain.entity.message.MessageType
import ru.sysavik.express.android.R

internal class ImageMessageItem(
    private val messageId: String,
    private val role: MessageRole,
    val image: FileModel?,
    private val timestamp: Long,
    private val authorName: String?,
    val authorPreview:String?,
    private val messageType: MessageType
) : BaseMessageItem(messageId, role, timestamp, authorName, authorPreview, messageType) {

    /**
     * User and operator images have their own layouts. NEUTRAL falls back to the generic default
     * message layout.
     */
    override fun getLayoutRes(): Int {
        return when (this.role) {
            MessageRole.USER -> R.layout.com_calvizo_chat_item_user_image_message
            MessageRole.OPERATOR -> R.layout.com_calvizo_chat_item_server_image_message
            MessageRole.NEUTRAL -> R.layout.com_calvizo_chat_item_default_message
        }
    }

    override fun getMessageId(): String = messageId
    override fun getRole(): MessageRole = role

    /**
     * Only another ImageMessageItem can be equal. A GifMessageItem with identical id and fields is
     * not, and the base selection flag is ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageMessageItem) return false
        if (messageId != other.messageId) return false
        if (role != other.role) return false
        if (image != other.image) return false
        if (timestamp != other.timestamp) return false
        if (authorName != other.authorName) return false
        if (authorPreview != other.authorPreview) return false
        if (messageType != other.messageType) return false
        return true
    }

    /**
     * Each nullable field adds 0 when null. For example, a null image and null author contribute
     * nothing beyond the multiply at their steps.
     */
    override fun hashCode(): Int {
        var result = messageId.hashCode()
        result = 31 * result + role.hashCode()
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + (authorName?.hashCode() ?: 0)
        result = 31 * result + (authorPreview?.hashCode() ?: 0)
        result = 31 * result + messageType.hashCode()
        return result
    }

    /**
     * The type appears under the label stateCheck.
     */
    override fun toString(): String {
        return "ImageMessageItem(id=$messageId, role=$role, image=$image, " +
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
