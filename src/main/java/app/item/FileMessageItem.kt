/*
 * Message item for a file, which may be null. It passes the id, role, timestamp, author data and
 * stateCheck to BaseMessageItem, and chooses its layout from the role.
 */
package app.item

import com.calvizo.chat.domain.entity.message.MessageType
import ru.sysavik.express.android.R

internal data class FileMessageItem(
    private val id: String,
    private val role: MessageRole,
    val document: FileModel?,
    private val timestamp: Long,
    private val authorName: String?,
    val authorPreview: String?,
    private val stateCheck: MessageType,
) : BaseMessageItem(id, role, timestamp, authorName, authorPreview, stateCheck) {
    override fun getLayoutRes(): Int {
        return when (role) {
            MessageRole.USER -> R.layout.com_calvizo_chat_item_user_file_message
            MessageRole.OPERATOR -> R.layout.com_calvizo_chat_item_server_file_message
            // A neutral role falls back to the default message layout, not to a file layout.
            MessageRole.NEUTRAL -> R.layout.com_calvizo_chat_item_default_message
        }
    }
}
