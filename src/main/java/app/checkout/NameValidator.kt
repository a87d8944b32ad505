/*
 * Accepts non-null names of 1 to 50 Latin or Cyrillic letters, spaces, hyphens, apostrophes or
 * periods.
 */
package app.checkout

object NameValidator {

    val NAME_CHARS = Regex("[а-яА-Яa-zA-Z–\\-' ]")

    fun isValidName(name: String?): Boolean {
        return name != null && Regex("^(?:[-a-zA-Z'. –а-яА-Я]{1,50})$").matches(name)
    }
}
