/*
 * Reports whether the app's flags mark it debuggable. Any error while reading them is logged and
 * the result is false.
 */
package app.galvenor.util

import android.content.Context
import android.content.pm.ApplicationInfo

internal object DebugUtils {
    fun isDebuggable(context: Context): Boolean {
        return ErrorLogger.runCatchingOr(defaultValue = false) {
            context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        }
    }
}
