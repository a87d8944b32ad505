package dialogs

import android.app.Dialog

object Dialogs {
    /** Shows a dialog a screen has built. */
    fun show(dialog: Dialog) = dialog.show()
}
