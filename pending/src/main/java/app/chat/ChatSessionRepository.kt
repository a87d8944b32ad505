/*
 * Implements SessionCallbacks by handing each session start straight to SocketApi, so the socket
 * layer decides when the connect, history, buffer, typing, file URL and send callbacks run.
 */
package app.chat

import app.chat.service.SessionCallbacks
import app.chat.socket.SocketApi
import app.chat.state.FileTransferState
import app.chat.storage.FileDao
import app.chat.storage.MessageDao
import com.calvizo.chat.domain.entity.auth.Visitor

class ChatSessionRepository(
    private val socketApi: SocketApi,
    private val fileDao: FileDao,
    private val messageDao: MessageDao
) : SessionCallbacks {
    override fun startSession(
        visitor: Visitor,
        onConnect: () -> Unit,
        onDisconnect: () -> Unit,
        onHistory: suspend () -> Unit,
        onBufferMessages: suspend () -> Unit,
        onSentBufferMessages: suspend () -> Unit,
        onSetLastMessageTimestamp: (Long) -> Unit,
        onSetTypingState: (Int, Boolean) -> Unit,
        onGetUrlFile: suspend (String) -> String,
        onSendMessage: suspend (String, String) -> Unit,
        tempo: FileTransferState
    ) {
        // Arguments keep the order they arrive in; several share a type (onConnect and
        // onDisconnect, the three suspend no-argument lambdas), so swapping two would still
        // compile but wire the wrong callback.
        socketApi.startSession(
            visitor,
            onConnect,
            onDisconnect,
            onHistory,
            onBufferMessages,
            onSentBufferMessages,
            onSetLastMessageTimestamp,
            onSetTypingState,
            onGetUrlFile,
            onSendMessage,
            tempo
        )
    }

}
