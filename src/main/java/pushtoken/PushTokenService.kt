package pushtoken

import android.content.Context
import appcomponent.AppComponentProvider

/**
 * Keeps the push token the device's push service hands the app.
 */
object PushTokenService {

    fun saveToken(context: Context, token: String) {
        (context.applicationContext as AppComponentProvider).appComponent.preferenceManager.setNotificationsToken(token)
    }
}
