/*
 * A shared function object that takes a View and a Boolean and does nothing with either.
 */
package ru.sysavik.client.core_ui.view

import android.view.View

internal object ViewBooleanNoOpAction : (View, Boolean) -> Unit {
    override fun invoke(view: View, value: Boolean) { }
}
