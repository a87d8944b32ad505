package app.checkout

import java.util.regex.Pattern

// Keeps only the ASCII digits, at most the first 11 of them.
fun String.normalizePhone(): String {
    return Regex("[^0-9]").replace(this, "")
        .take(11)
}

/**
 * Accepts digits, then an optional '.' and an optional ',', then more digits; "12.5" and "3,"
 * match, ".5" does not.
 */
private val NUMERIC_PATTERN = Pattern.compile("^\\d+\\.?,?\\d*")

fun String.isNumeric(): Boolean = NUMERIC_PATTERN.matcher(this).matches()

const val ZERO = 0

/**
 * Normalizes first, so "+7 (912) 345-67-89" becomes "79123456789", which passes: 11 digits with
 * '9' at index 1.
 */
fun String.isMobileNumber(): Boolean {
    val phone = normalizePhone()
    return phone.length == 11 && phone[1] == '9'
}
