package app.ui.listeners

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.google.android.material.textfield.TextInputEditText

class FocusRunnable(
    val view: TextInputEditText
) : Runnable {

    /**
     * Always true, so run only ever takes the focus branch.
     */
    val focus = true

    override fun run() {
        if (focus) {
            val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Focus the field and show the keyboard after a short delay
            view.postDelayed({
                view.requestFocus()
                manager.showSoftInput(view, 0)
            }, 300L)
        } else {
            // Unreachable while focus is the constant true.
            val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Drop the focus and hide the keyboard after a short delay
            view.postDelayed({
                view.clearFocus()
                manager.hideSoftInputFromWindow(view.windowToken, 0)
            }, 300L)
        }
    }
}
