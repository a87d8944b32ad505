// Stand-in for the marketing SDK's entry point (`cloud.galvenor.mobile_sdk`), a library no registry serves.
// It sends nothing anywhere: it keeps the operations, push tokens and its own pushes in memory, in order,
// and shows its own pushes, read by the push providers the app hands it, as notifications with their buttons.
package cloud.galvenor.mobile_sdk

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import app.galvenor.util.ErrorLogger
import push.ChannelCreator
import push.Factory
import push.PushIntentFactory
import push.PushMessage
import push.PushProvider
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

    private const val CHANNEL_ID = "galvenor_push"
    private var providers: List<PushProvider> = emptyList()

    /** Takes the app's push providers, each made by its factory, and starts each one's push service. */
    internal fun init(context: Context, pushServices: List<Factory>) {
        providers = pushServices.map { it.create(ErrorLogger) }
        providers.forEach { it.initSdk(context) }
    }

    /**
     * A push is the SDK's own when a push provider reads it as such: it is kept, shown as a
     * notification that opens [activityClass] (each button opening it with the button's link),
     * and true is returned. Any other push is left to the app.
     */
    fun handleRemoteMessage(
        context: Context,
        activityClass: Class<out Activity>,
        message: RemoteMessage,
        params: Map<String, String>,
    ): Boolean {
        val push = providers.firstNotNullOfOrNull { it.toPushMessage(message) } ?: return false
        synchronized(pushes) { pushes.add(message) }
        show(context, activityClass, push)
        return true
    }

    private fun show(context: Context, activityClass: Class<out Activity>, push: PushMessage) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        ChannelCreator(manager, CHANNEL_ID, "Offers", "News and offers of the shop")()
        val id = push.uniqueKey.hashCode()
        val payload = push.payload.orEmpty()
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(push.title)
            .setContentText(push.description)
            .setAutoCancel(true)
            .setContentIntent(PushIntentFactory(context, activityClass, id, payload, push.uniqueKey, push.pushLink, "")())
        push.pushActions.forEach { button ->
            val intent = PushIntentFactory(context, activityClass, id, payload, push.uniqueKey, button.getUrl(), button.getUniqueKey().orEmpty())()
            builder.addAction(0, button.getText(), intent)
        }
        manager.notify(id, builder.build())
    }
}
