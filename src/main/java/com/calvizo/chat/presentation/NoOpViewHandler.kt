/*
 * Callback taking text, a view and extras that does nothing.
 */
package com.calvizo.chat.presentation

import android.view.View

private object NoOpViewHandler : (String, View, Map<Any, Any>) -> Unit {

    override fun invoke(text: String, view: View, extras: Map<Any, Any>) = Unit
}
