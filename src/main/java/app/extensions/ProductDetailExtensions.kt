package app.extensions

import android.app.Dialog
import androidx.fragment.app.Fragment
import dialogutil.showSafely
import java.text.DecimalFormat

/** A discount as a badge: 15.0 gives "-15%"; no discount gives an empty string. */
fun Double?.formatSale(): String = this?.let { "-${DecimalFormat("0.#").format(it)}%" }.orEmpty()

/** A numeric property value with at most one fraction digit: "12.50" gives "12.5"; other text stays as it is. */
fun String.formatValue(): String = toDoubleOrNull()?.let { DecimalFormat("0.#").format(it) } ?: this

/** Shows the dialog while the fragment is attached. */
fun Fragment.showDialog(dialog: Dialog) {
    if (context != null) dialog.showSafely()
}
