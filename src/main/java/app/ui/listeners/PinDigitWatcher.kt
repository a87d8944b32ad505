package app.ui.listeners

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import ru.sysavik.client.core_ui.view.PinView

/**
 * Watcher for an individual PIN digit field.
 * Updates the field background/state, then moves focus forward when a digit is entered.
 */
class PinDigitWatcher(
    private val pinEditText: EditText,
    private val pinView: PinView,
    private val position: Int
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        pinEditText.background = pinView.getPinBackground(pinEditText.text.toString().isEmpty())
        pinView.updateFieldBackground(pinEditText)
        // Auto-focus next field when text entered
        if (s.toString().isNotEmpty()) {
            pinView.moveFocusToNext(position)
        }
    }
}
