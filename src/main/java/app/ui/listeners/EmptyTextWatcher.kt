/*
 * Implements TextWatcher with all three callbacks left empty, so attaching it reacts to no edit.
 */
package app.ui.listeners

import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher that ignores all text changes.
 */
class EmptyTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable) {}
}
