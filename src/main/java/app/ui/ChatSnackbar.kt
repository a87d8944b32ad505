package app.ui

import android.view.View
import com.google.android.material.snackbar.Snackbar

/** The support chat's notices: a long snackbar with [text] at the bottom of [view]'s screen. */
object ChatSnackbar {
    fun make(view: View, text: String): Snackbar? = Snackbar.make(view, text, Snackbar.LENGTH_LONG)
}
