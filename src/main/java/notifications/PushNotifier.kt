/*
 * Posts notifications built from a NotificationModel on one high-importance channel. The
 * constructor registers that channel on Android O and later, so it exists before show can post to
 * it. show fills a NotificationCompat builder with the title, the optional body, a fixed icon,
 * sound, vibration, colour and auto-cancel. When a deeplink is present, show also attaches a
 * PendingIntent that opens an activity by implicit action and carries the deeplink, title and body
 * as extras. Random ids mean each call adds a notification rather than replacing one.
 */
package notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.notification.NotificationModel
import ru.sysavik.express.android.R
import java.util.UUID

class PushNotifier(private val context: Context) {
    private val notificationManager = NotificationManagerCompat.from(context)

    init {
        // Channels exist only from API 26. Registering an existing CHANNEL_ID again on a later
        // construction is allowed by the platform and does not reset an importance the user has
        // changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = context.getString(R.string.notification_channel_name)
            val description = context.getString(R.string.notification_channel_description)
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel = NotificationChannel(CHANNEL_ID, name, importance)
            notificationChannel.description = description
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    fun show(notification: NotificationModel) {
        val builder = NotificationCompat.Builder(context,
            CHANNEL_ID
        )

        // Without a deeplink no content intent is set, so tapping the notification opens nothing.
        notification.deeplink?.let {
            val title = notification.title
            val body = notification.body
            val intent = Intent("ru.sysavik.client.action.OpenAppActivity")
            intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TOP)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }

            intent.putExtra("deeplink", it)
            intent.putExtra("title_push", title)
            intent.putExtra("body_push", body)
            intent.putExtra("deeplink_from_push", true)

            // A random request code makes each PendingIntent distinct, so FLAG_UPDATE_CURRENT does
            // not overwrite the extras of an earlier notification's intent; two UUIDs with equal
            // hashes would share one.
            val pendingIntentRequestCode = UUID.randomUUID().hashCode()
            var pendingIntentFlags: Int
            // From API 31 a PendingIntent must declare its mutability or getActivity throws; both
            // branches from API 23 on pass FLAG_IMMUTABLE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val intMutableFlag = PendingIntent.FLAG_IMMUTABLE
                pendingIntentFlags = (PendingIntent.FLAG_UPDATE_CURRENT
                        or intMutableFlag)
                val pendingIntent = PendingIntent.getActivity(
                    context, pendingIntentRequestCode, intent,
                    pendingIntentFlags
                )
                builder.setContentIntent(pendingIntent)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntentFlags = PendingIntent.FLAG_IMMUTABLE
                pendingIntentFlags = (pendingIntentFlags or
                        PendingIntent.FLAG_UPDATE_CURRENT)
                val pendingIntent = PendingIntent.getActivity(
                    context, pendingIntentRequestCode, intent,
                    pendingIntentFlags
                )
                builder.setContentIntent(pendingIntent)
            } else {
                // FLAG_IMMUTABLE does not exist below API 23, so only FLAG_UPDATE_CURRENT is
                // passed here.
                val pendingIntent = PendingIntent.getActivity(
                    context, pendingIntentRequestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                builder.setContentIntent(pendingIntent)
            }
        }

        // A null body leaves the text line out, while the title is set in every case.
        notification.body?.let {
            builder.setContentText(it)
        }

        builder.setContentTitle(notification.title)
        builder.setSmallIcon(R.drawable.ic_logo_notification)
        builder.setDefaults(-0x1)
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        builder.setVibrate(vibratePattern)
        builder.setAutoCancel(true)
        builder.setColor(ContextCompat.getColor(context, R.color.red))
        builder.setPriority(1)
        val built = builder.build()
        // A random id per call posts a separate notification rather than replacing the previous
        // one.
        val notificationId = UUID.randomUUID().hashCode()
        notificationManager.notify(notificationId, built)
    }

    companion object {
        private const val CHANNEL_ID = "CK0pX5iWFUnMGh0K"
        private val vibratePattern = longArrayOf(1000)
    }
}
