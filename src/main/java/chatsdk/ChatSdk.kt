/*
 * Keeps one chat connection per process and shares its state with the screens. initialize stores
 * the application context, locale and chat service address. createSession marks the session
 * active. setVisitor then posts the registration; its answer brings the unread count and a token,
 * which opens the websocket. SocketListener turns socket events into the messages and connected
 * flows and the unread count. pause closes only the socket, while disconnect also drops the
 * visitor, the token, the messages and the count. setVisitor must follow createSession:
 * createSession alone never connects.
 */
package chatsdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import appcomponent.AppComponentProvider
import com.calvizo.chat.domain.entity.auth.Visitor
import com.calvizo.chat.domain.entity.message.NetworkMessage
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import logging.AppLogger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * Entry point of the support chat: holds the chat's context, locale, visitor and session state, and tells the
 * unread-count listeners about changes. With a visitor set in an active session it registers the visitor at
 * the chat service (the app configuration's chatUrl) and keeps its websocket open: the conversation and the
 * unread count come from there, and messages and files go there.
 */
object ChatSdk {
    /**
     * Null until initialize; it holds the application context rather than the context that was
     * passed in.
     */
    var context: Context? = null
        private set
    /**
     * Stays the device default until initialize runs. ChatView reads it once, when it builds its
     * speech intent.
     */
    var locale: Locale = Locale.getDefault()
        private set
    var visitor: Visitor? = null
        private set
    var isSessionActive: Boolean = false
        private set
    /**
     * When a registration answers while this is true, the socket stays closed; setVisitor and
     * createSession clear it.
     */
    var isPaused: Boolean = false
        private set
    /**
     * setUnreadCount is the only place that changes it; socket and registration callbacks reach it
     * through mainHandler.
     */
    var unreadCount: Int = 0
        private set

    private val listeners = mutableListOf<UnreadCountListener>()

    private val gson = Gson()
    /**
     * One client serves the registration, the file uploads and the websocket.
     */
    private val client = OkHttpClient()
    /**
     * OkHttp runs its callbacks on its own threads; posting through this handler runs the count
     * listeners and upload callbacks on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Paths are appended to it directly, so it has to end with a slash, e.g. base +
     * "chat/api/visitors".
     */
    private var chatUrl: String = ""
    /**
     * Set from the registration answer and used for the socket and upload URLs. disconnect clears
     * it, but pause does not.
     */
    private var token: String? = null
    private var socket: WebSocket? = null

    /**
     * Each change assigns a new list, so collectors see every update.
     */
    private val _messages = MutableStateFlow<List<NetworkMessage>>(emptyList())
    /** The conversation with support, oldest first. */
    val messages: StateFlow<List<NetworkMessage>> = _messages.asStateFlow()

    private val _connected = MutableStateFlow(false)
    /** Whether the websocket to the chat service is open. */
    val connected: StateFlow<Boolean> = _connected.asStateFlow()

    fun initialize(context: Context, localeLanguage: String, localeCountry: String) {
        this.context = context.applicationContext
        locale = Locale(localeLanguage, localeCountry)
        // The application object has to implement AppComponentProvider, or this cast throws.
        chatUrl = (context.applicationContext as AppComponentProvider).appComponent.config.chatUrl
    }

    fun addListener(listener: UnreadCountListener) {
        listeners.add(listener)
        // The new listener hears the current count at once instead of waiting for the next change.
        listener.onUnreadCountChanged(unreadCount)
    }

    fun createSession() {
        isSessionActive = true
        isPaused = false
    }

    fun setVisitor(visitor: Visitor) {
        this.visitor = visitor
        isPaused = false
        // Calling this again after pause is the way to reconnect, because it clears isPaused and
        // registers anew.
        if (isSessionActive) connect(visitor)
    }

    fun pause() {
        isPaused = true
        // The visitor, the token and the messages stay, so uploads still work while paused.
        closeSocket()
    }

    fun disconnect() {
        isSessionActive = false
        visitor = null
        closeSocket()
        token = null
        _messages.value = emptyList()
        setUnreadCount(0)
    }

    fun setUnreadCount(count: Int) {
        // Repeated values are dropped: two "unread" events that both carry 3 notify the listeners
        // once.
        if (unreadCount == count) return
        unreadCount = count
        listeners.forEach { it.onUnreadCountChanged(count) }
    }

    /** Sends a text message to support; false when there is no connection. */
    fun sendMessage(text: String): Boolean {
        val event = JsonObject().apply {
            addProperty("type", "message")
            addProperty("text", text)
        }
        // False when there is no socket, or when OkHttp refuses to queue the frame, e.g. because
        // the socket is closing.
        return socket?.send(gson.toJson(event)) ?: false
    }

    /** Sends the visitor's rating (1 to 5) of the operator's help. */
    fun giveFeedback(evaluation: Int) {
        // With no socket the rating is dropped without notice.
        socket?.send(gson.toJson(JsonObject().apply {
            addProperty("type", "feedback")
            addProperty("rating", evaluation)
        }))
    }

    /** Tells the chat service that the visitor has seen every message. */
    fun markAllRead() {
        socket?.send(gson.toJson(JsonObject().apply { addProperty("type", "read") }))
    }

    /**
     * Uploads a file as a message of the conversation; [callback] gets the HTTP code and message
     * (0 when the request failed).
     */
    fun uploadFile(name: String, bytes: ByteArray, callback: (Int, String) -> Unit) {
        // Reports code 0 before any registration has succeeded and after disconnect.
        val currentToken = token ?: return callback(0, "not connected")
        // The file name is URL-encoded; the token is appended as it is.
        val url = chatUrl + "chat/api/files?token=" + currentToken + "&name=" + java.net.URLEncoder.encode(name, "UTF-8")
        val request = Request.Builder().url(url)
            .post(bytes.toRequestBody("application/octet-stream".toMediaType())).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { callback(0, e.message ?: "") }
            }

            override fun onResponse(call: Call, response: Response) {
                // Only the status line is used, and it can still be read after the body is closed.
                response.close()
                mainHandler.post { callback(response.code, response.message) }
            }
        })
    }

    private fun connect(visitor: Visitor) {
        // Closes any previous socket, so that two listeners never write the same flows.
        closeSocket()
        val registration = gson.toJson(
            mapOf("id" to visitor.id, "firstName" to visitor.firstName, "lastName" to visitor.lastName, "hash" to visitor.hash)
        )
        val request = Request.Builder().url(chatUrl + "chat/api/visitors")
            .post(registration.toRequestBody("application/json".toMediaType())).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                AppLogger.d("chat: registration failed: ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response in both cases; a refusal logs the HTTP code and opens no
                // socket.
                val body = response.use { if (it.isSuccessful) it.body?.string() else null }
                    ?: return AppLogger.d("chat: registration refused: ${response.code}")
                val answer = gson.fromJson(body, JsonObject::class.java)
                // The count is posted even when the check below then leaves the socket closed.
                mainHandler.post { setUnreadCount(answer.get("unread").asInt) }
                // Takes the same lock as closeSocket. If pause or disconnect starts after this
                // check, its closeSocket waits and then closes the new socket.
                synchronized(this@ChatSdk) {
                    // the visitor may have paused or left while the registration was on its way
                    if (this@ChatSdk.visitor != visitor || isPaused || !isSessionActive) return
                    token = answer.get("token").asString
                    socket = client.newWebSocket(
                        Request.Builder().url(chatUrl + "chat/socket?token=" + token).build(),
                        SocketListener()
                    )
                }
            }
        })
    }

    @Synchronized
    private fun closeSocket() {
        // 1000 is the normal-closure code of the WebSocket standard.
        socket?.close(1000, null)
        socket = null
        // Cleared at once instead of waiting for onClosed, so the UI shows the disconnect
        // immediately.
        _connected.value = false
    }

    /**
     * Runs on OkHttp's thread. StateFlow values can be set from there, but the count goes through
     * mainHandler.
     */
    private class SocketListener : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            _connected.value = true
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val event = gson.fromJson(text, JsonObject::class.java)
            // Events of any other type are ignored.
            when (event.get("type").asString) {
                "history" -> _messages.value =
                    event.getAsJsonArray("messages").map { gson.fromJson(it, NetworkMessage::class.java) }
                "message" -> {
                    val message = gson.fromJson(event.get("message"), NetworkMessage::class.java)
                    // A message id that arrives again moves to the end: with [a, b, c] and b
                    // arriving again, the list becomes [a, c, b].
                    _messages.value = _messages.value.filter { it.id != message.id } + message
                }
                "unread" -> {
                    val count = event.get("count").asInt
                    mainHandler.post { setUnreadCount(count) }
                }
            }
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            _connected.value = false
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            AppLogger.d("chat: socket failed: ${t.message}")
            _connected.value = false
        }
    }
}
