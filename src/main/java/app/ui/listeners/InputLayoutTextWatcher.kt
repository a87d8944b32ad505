package app.ui.listeners

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputEditText
import ru.sysavik.client.core_ui.view.InputTextLayoutView
import ru.sysavik.express.android.R

/**
 * Observes text changes on a TextInputEditText and updates the parent InputTextLayoutView's display state.
 * Switches the text color depending on focus.
 */
class InputLayoutTextWatcher(
    private val textField: TextInputEditText,
    private val layout: InputTextLayoutView
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // The color is chosen from focus at the time of the edit, not on later focus changes.
        val isFocused = textField.hasFocus()
        if (isFocused) {
            // Looks up valueEditText inside textField itself, so textField must be or contain that
            // view.
            textField.findViewById<TextInputEditText>(R.id.valueEditText).setTextColor(layout.focusedTextColor)
        } else {
            textField.findViewById<TextInputEditText>(R.id.valueEditText).setTextColor(layout.unfocusedTextColor)
            // Update the layout depending on whether the text is empty
            if (textField.findViewById<TextInputEditText>(R.id.valueEditText).text.isNullOrEmpty()) {
                layout.applyCompactPadding()
            } else {
                layout.applyVerticalPadding()
            }
        }
    }
}
