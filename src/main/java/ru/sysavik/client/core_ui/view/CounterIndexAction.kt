/*
 * A no-argument callback that passes its fixed index to the counter view's listener through
 * onCountChanged, and does nothing while the listener is null.
 */
package ru.sysavik.client.core_ui.view

internal class CounterIndexAction(
    private val counterView: CounterView, 
    private val index: Int
) : Function0<Unit> { override fun invoke() { counterView.listener?.onCountChanged(index) } }
