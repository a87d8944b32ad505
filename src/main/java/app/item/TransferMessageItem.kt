/*
 * Models the neutral row shown for a hand-off to an operator, with a fixed layout. Role is always
 * NEUTRAL and type always TRANSFER_TO_OPERATOR. Only id, timestamp and author details vary, so
 * equals and hashCode use just those four. getRole and getType are inherited from the base.
 */
package app.item

import com.calvizo.chat.domain.entity.message.MessageType
import ru.sysavik.express.android.R

internal class TransferMessageItem(
    private val messageId: String,
    private val timestamp: Long,
    private val authorName: String?,
    val authorPreview:String?
) : BaseMessageItem(messageId, MessageRole.NEUTRAL, timestamp, authorName, authorPreview, MessageType.TRANSFER_TO_OPERATOR) {

    /**
     * One layout serves every transfer row, since the role never varies.
     */
    override fun getLayoutRes(): Int {
        return R.layout.com_calvizo_chat_item_transfer_message
    }

    override fun getAuthorName(): String? = authorName

    override fun getMessageId() = messageId

    /**
     * Role and type are left out because every instance has the same ones. The base selection flag
     * is ignored as well.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransferMessageItem) return false
        if (messageId != other.messageId) return false
        if (timestamp != other.timestamp) return false
        if (authorName != other.authorName) return false
        if (authorPreview != other.authorPreview) return false
        return true
    }

    override fun getTimestamp(): Long = timestamp

    /**
     * A null author name or preview adds 0 at its step.
     */
    override fun hashCode(): Int {
        var result = messageId.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + (authorName?.hashCode() ?: 0)
        result = 31 * result + (authorPreview?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "TransferMessageItem(id=$messageId, timestamp=$timestamp, authorName=$authorName, authorPreview=$authorPreview)"

}
