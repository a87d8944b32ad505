/*
 * Builds, when invoked, a PendingIntent that opens the given activity. It carries the push
 * payload, the notification id, the push and button keys and a flag marking the launch as coming
 * from a push. The same instance can be invoked repeatedly, giving a new pending intent each time.
 */
package push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import kotlin.random.Random

internal class PushIntentFactory(
    private val context: Context,
    private val activityClass: Class<*>,
    private val notificationId: Int,
    private val payload: String,
    private val pushKey: String,
    private val url: String?,
    private val buttonKey: String
) : () -> PendingIntent {

    override fun invoke(): PendingIntent {
        val intent = Intent(this.context, this.activityClass)
        intent.putExtra("push_payload", this.payload)
        intent.putExtra("isOpenedFromPush", true)
        intent.putExtra("notification_id", this.notificationId)
        intent.putExtra("uniq_push_key", this.pushKey)
        intent.putExtra("uniq_push_button_key", this.buttonKey)
        
        // Without a url the push_url extra is left out entirely rather than stored as null.
        this.url?.let {
            intent.putExtra("push_url", it)
        }
        
        // Setting the package limits delivery to components of this app.
        intent.setPackage(this.context.packageName)
        
        // FLAG_UPDATE_CURRENT, plus FLAG_IMMUTABLE on newer releases
        val flags = if (Build.VERSION.SDK_INT > 23) {
            134217728 or 67108864
        } else {
            134217728
        }
        
        // a random request code keeps each pending intent distinct
        return PendingIntent.getActivity(
            this.context,
            Random.nextInt(),
            intent,
            flags
        )
    }
}
