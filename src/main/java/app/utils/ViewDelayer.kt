package app.utils

import android.view.View

/** Runs an action on a view's thread after a delay, while the view is still attached. */
object ViewDelayer {
    fun runDelayed(view: View, delayMillis: Long, action: () -> Unit) {
        view.postDelayed({ action() }, delayMillis)
    }
}
