/*
 * Validates email with Android's address pattern, rejecting null and any Cyrillic letter; it also
 * exposes a single-character allowed set.
 */
package app.checkout

import android.util.Patterns
import java.util.regex.Pattern

object EmailValidator {

    val ALLOWED_EMAIL_CHARS = Regex("[-a-zA-Z–.\\d_@]")

    fun isValidEmail(email: String?): Boolean {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches() && !Pattern.matches(".*\\p{InCyrillic}.*", email)
    }
}
