/*
 * Holds the fields every chat message row shares (id, role, timestamp, author name, type) plus a
 * mutable selection flag, on top of ChatItem. Subclasses reach the private primary constructor
 * only through the protected ones, so selection always starts false. Most subclasses keep their
 * own copies of these values and override the getters to return them.
 */
package app.item

import app.base.ChatItem
import com.calvizo.chat.domain.entity.message.MessageType

internal sealed class BaseMessageItem private constructor(
    private val messageId: String,
    private val role: MessageRole,
    private val timestamp: Long,
    private val authorName: String?,
    private val type: MessageType,
    private var selected: Boolean,     // mutable
) : ChatItem() {

    fun isSelected(): Boolean {
        return selected
    }

    fun setSelected(value: Boolean) {
        this.selected = value
    }

    /**
     * Final, so every subclass matches rows by message id alone, even across subclasses and
     * whatever their content.
     */
    final override fun <T : ChatItem> isSameItem(other: T): Boolean {
        return other is BaseMessageItem && other.getMessageId() == getMessageId()
    }

    open fun getAuthorName(): String? = authorName

    open fun getMessageId(): String = messageId

    open fun getRole(): MessageRole = role

    open fun getType(): MessageType = type

    open fun getTimestamp(): Long = timestamp

    /**
     * This form stores an empty author name rather than null.
     */
    protected constructor(messageId: String, role: MessageRole, timestamp: Long, type: MessageType) :
            this(messageId, role, timestamp, "", type, false)

    // authorPreview is accepted here but not kept by the base item
    protected constructor(
        messageId: String,
        role: MessageRole,
        timestamp: Long,
        authorName: String?,
        authorPreview: String?,
        type: MessageType
    ) : this(messageId, role, timestamp, authorName, type, false)
}
