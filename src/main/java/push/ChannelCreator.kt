/*
 * Registers one notification channel with the given id, name and description when invoked. The
 * channel has high importance and private lock-screen visibility.
 */
package push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build

internal class ChannelCreator(
    private val manager: NotificationManager,
    private val channelId: String,
    private val channelName: String,
    private val channelDescription: String
) : () -> Unit {
    override fun invoke() {
        // Notification channels exist only from API 26, so on older releases invoking does
        // nothing.
        if (Build.VERSION.SDK_INT >= 26) {
            // 4: high importance
            val channel = NotificationChannel(this.channelId, this.channelName, 4)
            channel.setDescription(this.channelDescription)
            // 0: private visibility on the lock screen
            channel.setLockscreenVisibility(0)
            this.manager.createNotificationChannel(channel)
        }
    }
}
