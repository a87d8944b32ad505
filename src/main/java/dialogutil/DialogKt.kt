package dialogutil

import android.app.Dialog

/** Shows the dialog unless it is already showing. */
fun Dialog.showSafely() {
    if (!isShowing) show()
}
