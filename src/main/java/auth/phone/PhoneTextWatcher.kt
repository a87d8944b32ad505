/*
 * Keeps the cursor out of the fixed phone prefix and forwards every text change to
 * EnterPhoneFragment's view model; only afterTextChanged does any work.
 */
package auth.phone

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputEditText

class PhoneTextWatcher(
    private val editText: TextInputEditText,
    private val fragment: EnterPhoneFragment
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // Keeps the cursor after the "+7 (" prefix
        if (editText.selectionStart <= 4) {
            // setSelection(4) needs the text to be at least four characters long, or it throws
            // IndexOutOfBoundsException.
            editText.setSelection(4)
        }
        // The whole field text is sent, with the mask's fixed characters included.
        fragment.viewModel.onPhoneChanged(s.toString())
    }
}
