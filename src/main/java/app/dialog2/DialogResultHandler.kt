/*
 * Default cancel callback for the single-button sheet; ignores the button received.
 */
package app.dialog2

object DialogResultHandler : (DialogButton) -> Unit {
    override fun invoke(button: DialogButton) { }
}
