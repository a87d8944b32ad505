/*
 * Matches whole strings of sixteen digits in four groups of four, each gap optionally one space.
 */
package app.checkout

import java.util.regex.Pattern

object CardNumberValidator {

    private val CARD_PATTERN: Pattern = Pattern.compile("(\\d{4}([ ]|)\\d{4}([ ]|)\\d{4}([ ]|)\\d{4})")

    fun String.isCardNumber(): Boolean = CARD_PATTERN.matcher(this).matches()
}
