/*
 * Reformats card-number input: strips non-digits, groups the digits in fours with spaces, and
 * writes the result back over the whole field.
 */
package app.ui.listeners

import android.text.Editable
import android.text.TextWatcher

class CardNumberWatcher : TextWatcher {

    private var previousText: String = ""

    companion object {
        private val NON_DIGIT_PATTERN = Regex("[^\\d]")
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        // The replace below calls this method again; the new text equals previousText, which ends
        // that loop.
        if (s.toString() != previousText) {
            val digitsOnly = NON_DIGIT_PATTERN.replace(s.toString(), "")
            // Past 16 digits previousText is kept, so the replace restores the last accepted text;
            // 1234567 becomes "1234 567".
            if (digitsOnly.length <= 16) {
                previousText = digitsOnly.chunked(4).joinToString(" ")
                s.filters = emptyArray()
            }
            s.replace(0, s.length, previousText)
        }
    }
}
