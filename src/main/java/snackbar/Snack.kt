package snackbar

import android.view.View
import com.google.android.material.snackbar.Snackbar

/**
 * A plain long snackbar with the message: no icon, no anchor, no action.
 */
fun View.snack(message: String): Snackbar =
    createSnackbar(this, message, Snackbar.LENGTH_LONG, null, null) {}
