// Stand-in for the marketing SDK's entry point (`cloud.galvenor.mobile_sdk`), a library no registry serves.
// It sends nothing anywhere: it keeps the operations, push tokens and its own pushes in memory, in order.
package cloud.galvenor.mobile_sdk

import android.app.Activity
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import cloud.galvenor.mobile_sdk.models.operation.request.g_2

object Galvenor {

    /** One operation the app asked for: its system name and body. */
    data class Operation(val operationSystemName: String, val body: g_2)

    private val operations = mutableListOf<Operation>()

    /** The operations received so far, oldest first. */
    val executedOperations: List<Operation>
        get() = synchronized(operations) { operations.toList() }

    fun executeAsyncOperation(context: Context, operationSystemName: String, operationBody: g_2) {
        synchronized(operations) { operations.add(Operation(operationSystemName, operationBody)) }
    }

    private val tokens = mutableListOf<String>()
    private val pushes = mutableListOf<RemoteMessage>()

    /** The push tokens handed over so far, newest last. */
    val pushTokens: List<String>
        get() = synchronized(tokens) { tokens.toList() }

    /** The pushes taken as the SDK's own so far, oldest first. */
    val handledPushes: List<RemoteMessage>
        get() = synchronized(pushes) { pushes.toList() }

    fun updateToken(context: Context, token: String) {
        synchronized(tokens) { tokens.add(token) }
    }

    /**
     * A push is the SDK's own when its data carries the SDK's "uniqueKey"; it is kept (nothing is
     * shown here) and true is returned. Any other push is left to the app.
     */
    fun handleRemoteMessage(
        context: Context,
        activityClass: Class<out Activity>,
        message: RemoteMessage,
        params: Map<String, String>,
    ): Boolean {
        if (!message.data.containsKey("uniqueKey")) return false
        synchronized(pushes) { pushes.add(message) }
        return true
    }
}
