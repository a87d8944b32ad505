/*
 * A shared no-op () -> Unit, used as the default for dialog callbacks a caller leaves out.
 */
package dialog

internal object EmptyAction : () -> Unit {
    override fun invoke() {}
}
