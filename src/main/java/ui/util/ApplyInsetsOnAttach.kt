/*
 * On the first attach it unregisters itself and then asks the view to dispatch window insets, so
 * it runs once.
 */
package ui.util

import android.view.View

class ApplyInsetsOnAttach internal constructor() : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        v.removeOnAttachStateChangeListener(this)
        v.requestApplyInsets()
    }

    override fun onViewDetachedFromWindow(v: View) = Unit
}
