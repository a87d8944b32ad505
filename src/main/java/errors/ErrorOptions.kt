package errors

import com.google.android.material.snackbar.Snackbar

/**
 * How an error is shown: [duration] is a Snackbar duration (0 is Snackbar.LENGTH_LONG).
 */
data class ErrorOptions(val duration: Int = Snackbar.LENGTH_LONG)
