/*
 * Displays an incoming notification and, when it carries a deeplink, queues the link in a shared
 * channel and broadcasts it with an update action.
 */
package push.impl

import android.content.Context
import android.content.Intent
import app.notification.NotificationModel
import kotlinx.coroutines.channels.Channel
import notifications.PushNotifier

object NotificationsHandler {
    /**
     * A capacity of Int.MAX_VALUE is unlimited, so send never suspends.
     */
    private val channel: Channel<String> = Channel(Int.MAX_VALUE)

    suspend fun process(context: Context, model: NotificationModel) {
        val notifier = PushNotifier(context)
        notifier.show(model)
        val deeplink = model.deeplink ?: return
        channel.send(deeplink)
        val intent = Intent("ru.sysavik.client.action.UpdateFragment").putExtra("deeplink", deeplink)
        context.sendBroadcast(intent)
    }
}
