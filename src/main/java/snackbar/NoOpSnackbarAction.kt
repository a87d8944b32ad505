/*
 * Acts as a Snackbar function that ignores its argument and returns Unit.
 */
package snackbar

import com.google.android.material.snackbar.Snackbar

internal object NoOpSnackbarAction : (Snackbar) -> Unit {
    override fun invoke(snackbar: Snackbar) = Unit
}
