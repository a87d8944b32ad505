/*
 * Declares the local message store contract. It covers observing, finding, saving, updating and
 * deleting MessageEntity records, paging them, counting them by time and status, and creating
 * message senders. Per-message lookups take a server id and a local id together. Many methods
 * return nullable types, so callers must handle null results.
 */
package app.chat.service

import android.content.Context
import androidx.paging.DataSource
import com.calvizo.chat.data.local.db.entity.MessageEntity
import com.calvizo.chat.domain.entity.file.TypeDownloadProgress
import com.calvizo.chat.domain.entity.message.NetworkMessage
import sender.MessageSender

/**
 * Local message persistence contract.
 */
interface MessageStorage {
    fun observeMessages(observer: suspend (List<MessageEntity>) -> Unit)
    /**
     * Returns Any?, so a caller needs a cast or type check to use the result.
     */
    fun findMessage(serverId: String, localId: String): Any?
    fun deleteMessage(serverId: String, localId: String): Unit?
    fun markMessageRead(serverId: String, localId: String): Unit?
    suspend fun saveMessages(list: List<MessageEntity>, block: suspend (String, String) -> Unit)
    fun getLastSyncTime(): Long?
    fun updateMessageText(serverId: String, localId: String, text: String): Unit?
    fun createMessageSender(ctx: Context, message: NetworkMessage): MessageSender?
    fun getMessageIdByText(localId: Long, text: String): Int?
    fun clearMessages()
    fun updateDownloadProgress(id: String, progress: TypeDownloadProgress)
    /**
     * Suspends and returns a list of MessageEntity. The caller supplies lambdas for path lookup,
     * sender creation and a suspending callback that takes a further entity list.
     */
    suspend fun loadMessagesPage(
        id: String,
        timestamp: Long?,
        limit: Long,
        fromStart: (Long) -> Boolean,
        getParentTextMessage: (Int) -> Unit,
        resolveRelativeFilePath: () -> Unit,
        getRelativeFilePath: suspend (String) -> String,
        getUrlFileTransferService: suspend (Context, NetworkMessage) -> MessageSender?,
        onGetMessagesRecursive: suspend (List<MessageEntity>) -> Unit
    ): List<MessageEntity>
    /**
     * Factory for an androidx.paging DataSource with Int keys.
     */
    fun messagePagingSource(): DataSource.Factory<Int, MessageEntity>
    fun getLastMessageTime(serverId: String): Long?
    fun getMessageCount(id: Long): Int?
    fun updateMessageStatus(status: Int, count: Int, reason: String)
    fun clearCache(): Unit?
    fun countMessagesBefore(timestamp: Long, status: List<Int>): Int?
    fun countMessagesBetween(from: Long, to: Long, statuses: List<Int>): Int?
    fun getLastMessageId(): Long?
}
