package permissions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Hands those of [permissions] the app does not hold to [request], together with the action that
 * asks the system for them; nothing happens when the app holds them all.
 */
fun Context.checkPermissions(permissions: Array<String>, request: (Array<String>, () -> Unit) -> Unit) {
    val missing = permissions
        .filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
        .toTypedArray()
    if (missing.isEmpty()) return
    var context: Context? = this
    while (context is ContextWrapper && context !is Activity) context = context.baseContext
    val activity = context as? Activity
    request(missing) { activity?.let { ActivityCompat.requestPermissions(it, missing, 0) } }
}
