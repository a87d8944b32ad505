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
    private val editText: EditText,
    private val pinView: PinView,
    private val index: Int
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        editText.background = PinView.pickBackground(pinView, editText.text.toString().isEmpty())
        PinView.updateField(pinView, editText)
        // Auto-focus next field when text entered
        if (s.toString().isNotEmpty()) {
            PinView.focusNext(pinView, index)
        }
    }
}
