/*
 * A shared function object that ignores its Boolean argument and always returns false.
 */
package ru.sysavik.client.core_ui.view

internal object BooleanToFalseFunction : (Boolean) -> Boolean {
    override fun invoke(value: Boolean): Boolean { return false }
}
