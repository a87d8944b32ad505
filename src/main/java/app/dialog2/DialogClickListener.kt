package app.dialog2

import android.app.AlertDialog
import android.view.View

/**
 * A dialog button's click: runs the caller's listener, if any, then closes the dialog.
 */
class DialogClickListener(
    private val listener: View.OnClickListener?,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        listener?.onClick(view)
        dialog.dismiss()
    }
}
