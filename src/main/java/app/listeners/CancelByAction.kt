/*
 * Wraps a button callback so it fires only for the Negative or Close button, with that button as
 * its argument. Every other DialogButton is ignored.
 */
package app.listeners

import app.dialog2.DialogButton
import kotlin.jvm.functions.Function1

internal class CancelByAction(private val callback: Function1<DialogButton, Unit>) : Function1<DialogButton, Unit> {
    override fun invoke(cancelBy: DialogButton) {
        when (cancelBy) {
            DialogButton.Negative, DialogButton.Close -> callback.invoke(cancelBy)
            else -> {}
        }
    }
}
