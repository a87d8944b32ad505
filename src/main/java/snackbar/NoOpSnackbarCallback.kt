/*
 * Serves as a do-nothing Snackbar function, returning Unit for any bar.
 */
package snackbar

import com.google.android.material.snackbar.Snackbar

internal object NoOpSnackbarCallback : (Snackbar) -> Unit {
    override fun invoke(snackbar: Snackbar) = Unit
}
