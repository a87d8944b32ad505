package extensions

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import formatting.toPriceString

/** The sum in roubles, e.g. 1500.0 as "1500 ₽". */
fun Double.moneyRub(): String = "${toPriceString()} ₽"

/** Hides the soft keyboard from the given view, or from the activity's focused view. */
fun Activity.hideKeyboard(view: View?) {
    val target = view ?: currentFocus ?: return
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(target.windowToken, 0)
}

/** Shows the dialog unless it is already shown. */
fun AlertDialog.safeShow() {
    if (!isShowing) show()
}
