/*
 * Keeps at most one warning snackbar on the view set by attach: showError and showMessage dismiss
 * the current one before showing the next, and detach dismisses it before dropping the view.
 */
package errors

import android.view.View
import com.google.android.material.snackbar.Snackbar
import snackbar.createWarningSnackbar

/**
 * Shows each error or message as a warning snackbar on the attached view; one at a time.
 */
class DefaultErrorHandler : ErrorHandler {

    private var view: View? = null
    private var snackbar: Snackbar? = null

    override fun attach(view: View) {
        this.view = view
    }

    override fun detach() {
        hideError()
        view = null
    }

    override fun showError(throwable: Throwable, options: ErrorOptions) {
        // A throwable without a message shows an empty snackbar text.
        showMessage(throwable.message.orEmpty(), options)
    }

    override fun showMessage(message: String, options: ErrorOptions) {
        // Before attach or after detach, nothing is shown.
        val view = view ?: return
        hideError()
        snackbar = createWarningSnackbar(view, message).apply {
            duration = options.duration
            show()
        }
    }

    override fun hideError() {
        snackbar?.dismiss()
        snackbar = null
    }
}
