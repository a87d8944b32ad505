package extensions

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment

fun setStatusBarColor(fragment: Fragment, @ColorRes color: Int) {
    val activity = fragment.activity ?: return
    activity.window.statusBarColor = ContextCompat.getColor(activity, color)
}

/**
 * Light status bar means dark icons, for a light bar colour.
 */
fun setLightStatusBar(fragment: Fragment, isLight: Boolean) {
    val window = fragment.activity?.window ?: return
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = isLight
}
