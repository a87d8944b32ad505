/*
 * Declares the storage operations for chat messages. It inserts single messages or batches,
 * rewrites single fields of a stored message found by its id, and deletes by type. It also reads
 * back lookups, a paged source, counts and timestamps.
 */
package app.chat.storage

import androidx.paging.DataSource
import app.entity.KeyboardEntity
import com.calvizo.chat.data.local.db.entity.MessageEntity
import com.calvizo.chat.domain.entity.file.TypeDownloadProgress

interface MessageDao {
    fun insertMessage(message: MessageEntity)

    fun insertAll(messages: List<MessageEntity>)

    fun updateMessageId(oldMessageId: String, messageId: String)

    fun updateSendStatus(status: Int, type: Int, messageId: String)

    fun updateAttachment(type: Int, messageId: String)

    fun updateFileUrl(messageId: String, fileUrl: String)

    fun updateDownloadProgress(messageId: String, downloaded: TypeDownloadProgress)

    fun updateSenderOf(messageId: String, sender: KeyboardEntity)

    fun updateButtons(messageId: String, buttons: ArrayList<*>?)

    fun deleteByType(type: Int)

    fun findById(messageId: String): MessageEntity?

    fun existsById(messageId: String): Boolean

    /**
     * Factory for paged data sources with Int keys, used to feed a paged message list.
     */
    fun pagedMessages(): DataSource.Factory<Int, MessageEntity>

    fun hasMessages(): Boolean

    /**
     * Count and timestamp reads return nullable values, so callers must handle null as well as
     * zero.
     */
    fun countSince(timestamp: Long): Int?

    fun countMessagesForChat(chatId: Long): Int?

    fun countMessagesByTypes(chatId: Long, types: List<Int>): Int?

    fun countMessagesInRange(chatId: Long, from: Long, types: List<Int>): Int?

    fun getLastTimestamp(): Long?

    fun getMaxTimestamp(): Long?

    fun findTimestampById(messageId: String): Long?
}
