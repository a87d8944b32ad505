/*
 * A shared no-argument function object whose invoke does nothing.
 */
package ru.sysavik.client.core_ui.view

internal object UnitNoOpLambda : () -> Unit {
    override fun invoke() {  }
}
