package app.listeners

import app.dialog2.DialogButton

/** A sheet closed other than by its positive button runs [action]. */
internal class DialogCancelListener(private val action: (DialogButton) -> Unit) : (DialogButton) -> Unit {
    override fun invoke(button: DialogButton) {
        if (button != DialogButton.Positive) action(button)
    }
}
