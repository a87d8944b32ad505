package app.keyboard

import android.app.Activity
import android.widget.EditText
import keyboard.showKeyboard

/**
 * Focuses the field and opens the keyboard for it, posted once the field is laid out.
 */
class KeyboardShowRunnable(private val editText: EditText) : Runnable {
    override fun run() {
        editText.requestFocus()
        (editText.context as? Activity)?.showKeyboard(editText)
    }
}
