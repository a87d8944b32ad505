/*
 * A no-argument callback that passes the counter view and its fixed index to the listener's
 * onCountUpdated, and does nothing while the listener is null.
 */
package ru.sysavik.client.core_ui.view

internal class CounterRemoveAction(
    private val counterView: CounterView, 
    private val index: Int
) : Function0<Unit> { override fun invoke() {counterView.listener?.onCountUpdated(counterView, index) } }
