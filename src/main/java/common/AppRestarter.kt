package common

import android.content.Context
import android.content.Intent

/**
 * Starts the app's launcher activity again on a fresh task, closing the screens above it.
 */
object AppRestarter {

    fun restart(context: Context) {
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        context.startActivity(Intent.makeRestartActivityTask(launchIntent.component))
    }
}
