/*
 * After each edit, keeps only the characters that each match the given regex on their own and
 * writes the result back.
 */
package app.ui.listeners

import android.text.Editable
import android.text.TextWatcher

class RegexTextWatcher(
    private val regex: Regex
) : TextWatcher {

    private var previousText: String = ""

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        // The replace below calls this method again with text equal to previousText, which stops
        // the loop.
        if (s.toString() != previousText) {
            // Each character is tested alone as a full match, so Regex("[0-9]") turns "a1b2" into
            // "12".
            previousText = s.toString().filter { char ->
                regex.matches(char.toString())
            }
            s.replace(0, s.length, previousText)
        }
    }
}
