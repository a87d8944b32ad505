package ui.util

import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment

/** Dark status and navigation bar icons when [isLight] (for a light screen), light ones otherwise. */
fun updateSystemBars(fragment: Fragment, isLight: Boolean) {
    val window = fragment.requireActivity().window
    WindowCompat.getInsetsController(window, window.decorView).apply {
        isAppearanceLightStatusBars = isLight
        isAppearanceLightNavigationBars = isLight
    }
}
