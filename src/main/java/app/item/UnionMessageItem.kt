/*
 * Models a message combining styled text, actions, button lists and an attached file in one row,
 * for user, operator or neutral roles. Layout follows the role. The getters return this class's
 * own copies of the values also passed to the base. equals and hashCode cover all twelve
 * constructor values but not the base selection flag. So replacing the file or flipping
 * hasSelectedAction yields an unequal item that isSameItem still matches by id.
 */
package app.item

import android.text.SpannableString
import com.calvizo.chat.domain.entity.message.MessageType
import ru.sysavik.express.android.R

internal class UnionMessageItem(
    private val messageId: String,
    private val role: MessageRole,
    val message: SpannableString?,
    val actions: List<ActionItem>?,
    val hasSelectedAction: Boolean,
    val buttons: List<ButtonsListItem>?,
    val hasSelectedButton: Boolean,
    val file: FileModel?,
    private val timestamp: Long,
    private val authorName: String?,
    val authorPreview:String?,
    private val messageType: MessageType
) : BaseMessageItem(messageId, role, timestamp, authorName, authorPreview, messageType) {

    /**
     * NEUTRAL falls back to the default message layout; only user and operator have union-specific
     * layouts.
     */
    override fun getLayoutRes(): Int {
        return when (this.role) {
            MessageRole.USER -> R.layout.com_calvizo_chat_item_user_union_message
            MessageRole.OPERATOR -> R.layout.com_calvizo_chat_item_server_union_message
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
     * The type check makes a TextMessageItem with the same id and matching fields unequal to this
     * one. The first differing field returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnionMessageItem) return false
        if (messageId != other.messageId) return false
        if (role != other.role) return false
        if (message != other.message) return false
        if (actions != other.actions) return false
        if (hasSelectedAction != other.hasSelectedAction) return false
        if (buttons != other.buttons) return false
        if (hasSelectedButton != other.hasSelectedButton) return false
        if (file != other.file) return false
        if (timestamp != other.timestamp) return false
        if (authorName != other.authorName) return false
        if (authorPreview != other.authorPreview) return false
        if (messageType != other.messageType) return false
        return true
    }

    /**
     * Mirrors the field order of equals. A null text, list or file adds 0, and each flag adds 1
     * only when true, after the running value is multiplied by 31.
     */
    override fun hashCode(): Int {
        var result = messageId.hashCode()
        result = 31 * result + role.hashCode()
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (actions?.hashCode() ?: 0)
        result = 31 * result + (if (hasSelectedAction) 1 else 0)
        result = 31 * result + (buttons?.hashCode() ?: 0)
        result = 31 * result + (if (hasSelectedButton) 1 else 0)
        result = 31 * result + (file?.hashCode() ?: 0)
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
        return "UnionMessageItem(id=$messageId, role=$role, message=$message, " +
                "actions=$actions, hasSelectedAction=$hasSelectedAction, buttons=$buttons, " +
                "hasSelectedButton=$hasSelectedButton, file=$file, timestamp=$timestamp, authorName=$authorName, " +
               "authorPreview=$authorPreview, stateCheck=$messageType)"
    }
}
