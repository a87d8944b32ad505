package app.ui.listeners

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import ru.sysavik.client.core_ui.view.PinView

/**
 * Watcher for the full PIN text field.
 * Updates the field background and state, and notifies the listener with the full PIN.
 */
class PinTextWatcher(
    private val editText: EditText,
    private val pinView: PinView,
    private val editTexts: List<EditText>
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Fires on each change of the full field, passing the concatenation of all digit fields to the
     * listener, even when incomplete.
     */
    override fun afterTextChanged(s: Editable?) {
        editText.background = pinView.getPinBackground(editText.text.toString().isEmpty())
        pinView.updateFieldBackground(editText)
        // Digit order follows the order of editTexts.
        val pin = editTexts.map { it.text.toString() }.joinToString("")
        pinView.pinEnterListener?.onPinEntered(pin)
    }
}
