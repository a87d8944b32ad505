/*
 * Models a text chat message that may carry actions, button lists and a quoted reply. Two flags
 * record whether an action or a button was already picked. The role picks the user, operator or
 * default layout, and the getters return this class's own copies of the values given to the base
 * constructor. equals and hashCode cover all twelve constructor values. So flipping
 * hasSelectedButton from false to true makes old and new items unequal, while isSameItem still
 * pairs them by id.
 */
package app.item

import android.text.SpannableString
import com.calvizo.chat.domain.entity.message.MessageType
import ru.sysavik.express.android.R

internal class TextMessageItem(
    private val messageId: String,
    private val role: MessageRole,
    val message: SpannableString?,
    val actions: List<ActionItem>?,
    val hasSelectedAction: Boolean,
    val buttons: List<ButtonsListItem>?,
    val hasSelectedButton: Boolean,
    val repliedMessage: RepliedMessageModel?,
    private val timestamp: Long,
    private val authorName: String?,
    val authorPreview:String?,
    private val messageType: MessageType
) : BaseMessageItem(messageId, role, timestamp, authorName, authorPreview, messageType) {

    /**
     * A NEUTRAL text message uses the shared default layout instead of a text-specific one.
     */
    override fun getLayoutRes(): Int {
        return when (this.role) {
            MessageRole.USER -> R.layout.com_calvizo_chat_item_user_text_message
            MessageRole.OPERATOR -> R.layout.com_calvizo_chat_item_server_text_message
            MessageRole.NEUTRAL -> R.layout.com_calvizo_chat_item_default_message
        }
    }

    override fun getType(): MessageType {
        return messageType
    }

    override fun getAuthorName(): String? = authorName

    override fun getMessageId(): String = messageId

    override fun getRole(): MessageRole = role

    override fun getTimestamp(): Long {
        return timestamp
    }

    /**
     * Lists compare element by element in order, and the quoted reply compares by its own fields.
     * The base selection flag is not part of equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextMessageItem) return false

        if (messageId != other.messageId) return false
        if (role != other.role) return false
        if (message != other.message) return false
        if (actions != other.actions) return false
        if (hasSelectedAction != other.hasSelectedAction) return false
        if (buttons != other.buttons) return false
        if (hasSelectedButton != other.hasSelectedButton) return false
        if (repliedMessage != other.repliedMessage) return false
        if (timestamp != other.timestamp) return false
        if (authorName != other.authorName) return false
        if (authorPreview != other.authorPreview) return false
        if (messageType != other.messageType) return false
        return true
    }

    /**
     * Follows the field order of equals, multiplying by 31 before each addition. For example, with
     * every nullable field null and both flags false, only messageId, role, timestamp and
     * messageType add anything beyond the multiplications.
     */
    override fun hashCode(): Int {
        var result = messageId.hashCode()
        result = 31 * result + role.hashCode()
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (actions?.hashCode() ?: 0)
        // A true flag adds 1 and a false one adds 0, mirroring how Boolean values hash.
        result = 31 * result + (if (hasSelectedAction) 1 else 0)
        result = 31 * result + (buttons?.hashCode() ?: 0)
        result = 31 * result + (if (hasSelectedButton) 1 else 0)
        result = 31 * result + (repliedMessage?.hashCode() ?: 0)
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
        return "TextMessageItem(id=$messageId, role=$role, message=$message, " +
                "actions=$actions, hasSelectedAction=$hasSelectedAction, buttons=$buttons, " +
                "hasSelectedButton=$hasSelectedButton, repliedMessage=$repliedMessage, " +
                "timestamp=$timestamp, authorName=$authorName, authorPreview=$authorPreview, " +
                "stateCheck=$messageType)"
    }
}
