/*
 * Paint the host activity's navigation bar, or both system bars, one color; with no activity or
 * window attached, nothing changes.
 */
package systembars

import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment

fun setNavigationBarColor(@ColorInt color: Int, fragment: Fragment) {
    fragment.activity?.window?.navigationBarColor = color
}

fun setSystemBarsColor(@ColorInt color: Int, fragment: Fragment) {
    val window = fragment.activity?.window ?: return
    window.statusBarColor = color
    window.navigationBarColor = color
}
