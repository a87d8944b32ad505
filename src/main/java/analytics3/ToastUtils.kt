package analytics3

import android.view.View
import com.google.android.material.snackbar.Snackbar
import snackbar.createWarningSnackbar

/** Warnings of the support chat's entry: a warning snackbar in [parentView], kept above [anchorView]. */
object ToastUtils {
    fun createWarning(anchorView: View, parentView: View, title: String): Snackbar? =
        createWarningSnackbar(parentView, title).setAnchorView(anchorView)
}
