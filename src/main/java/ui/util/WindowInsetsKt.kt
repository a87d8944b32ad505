/*
 * Sets whether the activity's decor fits system windows along with the status bar color, and runs
 * insets code on views either right away or once they attach.
 */
package ui.util

import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment

fun Fragment.setLightStatusBar(@ColorInt color: Int) {
    val activity = requireActivity()

    // Only the fits flag and the color change here; true keeps content inside the system bars.
    WindowCompat.setDecorFitsSystemWindows(activity.window, true)
    activity.window.statusBarColor = color
}

fun Fragment.clearLightStatusBar(@ColorInt color: Int) {
    val activity = requireActivity()

    WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    activity.window.statusBarColor = color
}

fun ImageView.whenAttached(callback: (View, WindowInsetsCompat) -> Unit) {
    if (isAttachedToWindow) {
        ViewCompat.getRootWindowInsets(this)?.let { callback(this, it) }
    } else {
        addOnAttachStateChangeListener(AttachStateListener(callback))
    }
}

fun View.applyInsetsListener(block: (View, WindowInsetsCompat, Rect) -> WindowInsetsCompat) {
    // The padding is captured once here, so each insets pass gets the original padding rather than
    // padding that an earlier pass changed.
    val initialPadding = Rect(paddingLeft, paddingTop, paddingRight, paddingBottom)
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets -> block(view, insets, initialPadding) }
    // Insets reach the listener only after the view is attached, so an unattached view requests
    // them on its first attach.
    if (isAttachedToWindow) requestApplyInsets()
    else addOnAttachStateChangeListener(ApplyInsetsOnAttach())
}
