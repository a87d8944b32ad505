/*
 * Whenever the watched text changes to something that cleanPrice does not reduce to blank, moves
 * the caret of the fromValueEditText inside the given view to the end of that field's current
 * text; the before and after callbacks do nothing.
 */
package catalog.filter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import ru.sysavik.express.android.R

class FromValueWatcher(private val view: View) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        if (!(cleanPrice(s.toString()).isBlank())) {
            (view.findViewById(R.id.fromValueEditText) as EditText).text?.let { text ->
                (view.findViewById(R.id.fromValueEditText) as EditText).setSelection(
                    text.toString().length
                )
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }
}
