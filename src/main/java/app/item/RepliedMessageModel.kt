/*
 * Holds a preview of the message being replied to: its id, styled text and attached file, each
 * possibly null. TextMessageItem embeds it, so this model's value-based equality feeds that item's
 * equality.
 */
package app.item

import android.text.SpannableString

internal class RepliedMessageModel(
    val messageId: String?,
    val message: SpannableString?,
    val file: FileModel?
) {

    override fun toString(): String {
        return "RepliedMessageModel(id=$messageId, textMessage=$message, file=$file)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RepliedMessageModel) return false
        if (messageId != other.messageId) return false
        if (message != other.message) return false
        if (file != other.file) return false
        return true
    }

    /**
     * Null fields add 0, so an all-null model hashes to 0.
     */
    override fun hashCode(): Int {
        var result = messageId?.hashCode() ?: 0
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (file?.hashCode() ?: 0)
        return result
    }
}
