/*
 * Click action that does nothing; the text-only ButtonSettings constructor uses it.
 */
package app.dialog2

object NoOpAction : () -> Unit {
    override fun invoke() { }
}
