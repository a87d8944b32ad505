package extensions

import android.view.View
import app.utils.ViewDelayer

/** Runs [action] on the view's thread after [delayMillis]. */
fun View.runWithDelay(delayMillis: Long, action: () -> Unit) = ViewDelayer.runDelayed(this, delayMillis, action)
