/*
 * A second shared no-argument function object whose invoke does nothing.
 */
package ru.sysavik.client.core_ui.view

internal object UnitNoOpLambdaAlt : () -> Unit {
    override fun invoke() { }
}
