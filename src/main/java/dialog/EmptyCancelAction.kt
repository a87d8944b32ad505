/*
 * A shared no-op for cancel callbacks that take a DialogButton and need no handling.
 */
package dialog

import app.dialog2.DialogButton

internal object EmptyCancelAction : (DialogButton) -> Unit {
    override fun invoke(button: DialogButton) {}
}
