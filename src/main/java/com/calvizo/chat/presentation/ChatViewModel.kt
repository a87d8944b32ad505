package com.calvizo.chat.presentation

import android.app.Application
import android.net.Uri
import android.provider.OpenableColumns
import android.text.SpannableString
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.item.BaseMessageItem
import app.item.FileMessageItem
import app.item.FileModel
import app.item.MessageRole
import app.item.TextMessageItem
import chatsdk.ChatSdk
import com.calvizo.chat.domain.entity.message.MessageType
import com.calvizo.chat.domain.entity.message.NetworkMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.sysavik.express.android.R

/**
 * The support conversation for the chat screen: the chat session's messages as list items, newest
 * first, and what the visitor does: write, attach a file, read.
 */
class ChatViewModel(application: Application) : AndroidViewModel(application) {

    internal val messages: LiveData<List<BaseMessageItem>> =
        ChatSdk.messages.map { list ->
            if (!rated && list.any { !it.isFromVisitor }) isFeedbackVisible.postValue(true)
            list.reversed().map { toItem(it) }
        }.asLiveData()

    private var rated = false

    fun rateOperator(evaluation: Int) {
        rated = true
        isFeedbackVisible.value = false
        giveFeedbackOnOperator(evaluation)
    }

    val isConnected: LiveData<Boolean> = ChatSdk.connected.asLiveData()

    val isScrollButtonVisible = MutableLiveData(false)

    /** The HTTP code of the last file upload (0 when it failed on the way). */
    val uploadResult = MutableLiveData<Int>()

    private var lastVisibleMessage: BaseMessageItem? = null

    /** Where the rating of the operator goes. */
    internal val feedbackInteractor = ChatSdk

    /** The rating row shows once support has answered and until the visitor rates. */
    val isFeedbackVisible = MutableLiveData(false)

    internal fun setLastVisibleMessage(item: BaseMessageItem?) {
        lastVisibleMessage = item
    }

    fun sendMessage(text: String): Boolean = ChatSdk.sendMessage(text)

    /** Where the list opens: the first message the visitor has not read (the newest when all are read). */
    val initialScrollPosition: Long get() = (ChatSdk.unreadCount - 1).coerceAtLeast(0).toLong()

    /** The newest message's time when the visitor last read the conversation. */
    private var readUpTo = 0L

    /** The message search's query and result; the chat screen has no search, so both stay empty. */
    val searchQuery: String? = null
    val searchResult = MutableLiveData<Any>()

    fun readMessages() {
        readUpTo = messages.value?.firstOrNull()?.getTimestamp() ?: readUpTo
        ChatSdk.markAllRead()
    }

    /** How many messages came after the visitor last read, up to the one of [timestamp]. */
    internal fun countUnreadMessages(timestamp: Long?): Int =
        messages.value.orEmpty().count { it.getTimestamp() > readUpTo && it.getTimestamp() <= (timestamp ?: Long.MAX_VALUE) }

    fun launchCoroutine(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch(block = block)

    fun uploadFile(uri: Uri) {
        viewModelScope.launch {
            val resolver = getApplication<Application>().contentResolver
            val (name, bytes) = withContext(Dispatchers.IO) {
                val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                    if (it.moveToFirst()) it.getString(0) else null
                } ?: uri.lastPathSegment ?: "file"
                name to resolver.openInputStream(uri)!!.use { it.readBytes() }
            }
            ChatSdk.uploadFile(name, bytes) { code, _ -> uploadResult.value = code }
        }
    }

    private fun toItem(message: NetworkMessage): BaseMessageItem {
        val role = if (message.isFromVisitor) MessageRole.USER else MessageRole.OPERATOR
        val type = if (message.isFromVisitor) MessageType.VISITOR_MESSAGE else MessageType.OPERATOR_MESSAGE
        val author = if (message.isFromVisitor) null
        else getApplication<Application>().getString(R.string.com_calvizo_chat_operator_name)
        return if (message.fileUrl != null) {
            FileMessageItem(message.id, role, FileModel(message.fileUrl, message.fileName ?: ""), message.time, author, null, type)
        } else {
            TextMessageItem(
                message.id, role, SpannableString(message.text ?: ""), null, false, null, false, null,
                message.time, author, null, type
            )
        }
    }
}
