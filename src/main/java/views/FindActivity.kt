package views

import android.app.Activity
import android.content.ContextWrapper
import android.view.View

/** The Activity this view's context wraps, or null when there is none. */
fun View.findActivity(): Activity? {
    var context = context
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}
