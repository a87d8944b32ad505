/*
 * Window and activity helpers. The bar helpers quietly do nothing when the fragment has no
 * activity, while the context walk and relaunch work on an activity directly.
 */
package ui.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment

/**
 * Status-bar and activity helpers for screens.
 */
object FragmentExtensions {

    fun setStatusBarColor(fragment: Fragment, @ColorRes colorRes: Int) {
        val activity = fragment.activity ?: return
        activity.window.statusBarColor = ContextCompat.getColor(activity, colorRes)
    }

    fun setLightStatusBar(fragment: Fragment, isLight: Boolean) {
        val window = fragment.activity?.window ?: return
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = isLight
    }

    fun activityOf(context: Context): Activity {
        var current = context
        // Unwraps ContextWrapper layers until an Activity appears; a context that is neither a
        // wrapper nor an activity fails the cast.
        while (current !is Activity) current = (current as ContextWrapper).baseContext
        return current
    }

    /**
     * Starts the app again from its launcher screen.
     */
    fun relaunch(activity: Activity) {
        // With no launch intent for the package, the app is left running as it is.
        val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
        activity.finishAffinity()
        activity.startActivity(intent)
    }
}
