/*
 * A no-argument function whose invoke does nothing for any arity, because both branches are empty.
 * It comes with two shared instances, for arity 0 and arity 1.
 */
package ru.sysavik.client.core_ui.view

internal class UnitLambda(private val arity: Int) : () -> Unit {
    override fun invoke() {
        return when(arity) { 0 -> { } else -> { } }
    }
    companion object {
        @JvmStatic val ZERO_ARITY = UnitLambda(0)
        @JvmStatic val ONE_ARITY = UnitLambda(1)
    }
}
