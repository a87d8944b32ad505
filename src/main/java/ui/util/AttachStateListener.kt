/*
 * On the first attach it unregisters itself and hands the view and its root window insets to the
 * callback; when no root insets are available, the callback is skipped.
 */
package ui.util

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class AttachStateListener internal constructor(
    private val callback: (View, WindowInsetsCompat) -> Unit
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        v.removeOnAttachStateChangeListener(this)
        ViewCompat.getRootWindowInsets(v)?.let { callback(v, it) }
    }

    override fun onViewDetachedFromWindow(v: View) = Unit
}
