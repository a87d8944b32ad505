/*
 * A shared function object that ignores its Double argument and always returns the literal "".
 */
package ru.sysavik.client.core_ui.view

internal object DoubleToStringFunction : (Double) -> String {
    override fun invoke(value: Double): String { return "" }
}
