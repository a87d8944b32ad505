package errors

import android.view.View

/**
 * Shows a screen's errors and messages over the view it is attached to.
 */
interface ErrorHandler {
    fun attach(view: View)

    fun detach()

    fun showError(throwable: Throwable, options: ErrorOptions)

    fun showMessage(message: String, options: ErrorOptions)

    fun hideError()
}
