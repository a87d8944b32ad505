package keyboard

import android.app.Activity
import android.view.WindowManager

/** The window pans to keep the focused field visible when the keyboard shows. */
fun setSoftInputPan(activity: Activity) {
    activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
}

/** The window resizes above the keyboard while it shows. */
fun setSoftInputResize(activity: Activity) {
    activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
}
