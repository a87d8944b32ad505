/*
 * Passes the whole text to the listener after every edit and turns a null Editable into an empty
 * string; the other two callbacks do nothing.
 */
package search

import android.text.Editable
import android.text.TextWatcher

class SearchTextForwarder(private val listener: (String) -> Unit) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // do nothing
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // do nothing
    }

    override fun afterTextChanged(s: Editable?) {
        listener.invoke(s?.toString() ?: "")
    }
}
