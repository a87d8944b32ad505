/*
 * Shows Material snackbars on the view passed to attach, and keeps the last snackbar built so that
 * dismiss and detach can hide it. show and showError do nothing before attach or after detach,
 * because anchorView is null then.
 */
package app.snackbar

import android.view.View
import com.google.android.material.snackbar.Snackbar
import snackbar.makeSnackbar

class SnackbarPresenter : SnackbarController {

    private var anchorView: View? = null
    private var snackbar: Snackbar? = null

    override fun attach(view: View) {
        anchorView = view
    }

    override fun show(message: String?, config: SnackbarConfiguration) {
        anchorView?.let {
            // A null message becomes an empty string. The block's receiver is the new Snackbar,
            // and it is stored before it is shown so a later dismiss can reach it.
            it.makeSnackbar(message.orEmpty(), config.duration, config.iconRes, config.anchorViewTag) {
                snackbar = this
                this@SnackbarPresenter.snackbar?.show()
            }

        }
    }

    override fun showError(throwable: Throwable, config: SnackbarConfiguration) {
        // Uses the throwable's message as the text, or an empty string when the message is null.
        anchorView?.let {
            it.makeSnackbar(
                throwable.message.orEmpty(),
                config.duration,
                config.iconRes,
                config.anchorViewTag
            ) {
                snackbar = this
                this@SnackbarPresenter.snackbar?.show()
            }
        }
    }

    override fun detach() {
        // Hides the current snackbar before the view is dropped, so it doesn't stay on screen
        // after detach.
        snackbar?.dismiss()
        anchorView = null
    }

    override fun dismiss() {
        snackbar?.dismiss()
    }
}
