/*
 * Contract for showing and dismissing snackbars on a view bound by attach and released by detach.
 */
package app.snackbar

import android.view.View

interface SnackbarController {
    fun show(message: String?, config: SnackbarConfiguration)
    fun attach(view: View)
    fun detach()
    fun dismiss()

    fun showError(throwable: Throwable, config: SnackbarConfiguration)
}
