/*
 * Maps block tags to newlines in the output builder: p adds two, br adds one, and a closing li
 * adds one and then runs the callback; every other tag, opening li included, only runs the
 * callback.
 */
package chat.markup

object BlockTagHelper : (String, Boolean, StringBuilder, () -> Unit) -> Unit {

  override fun invoke(
    tag: String,
    isClosing: Boolean,
    resultString: StringBuilder,
    updateResultString: () -> Unit
  ) {
    return appendTagNewlines(tag, isClosing, resultString, updateResultString)
  }

  private fun appendTagNewlines(tag: String, isClosing: Boolean, resultString: StringBuilder, updateResultString: () -> Unit) {
    when {
      tag == "p" -> resultString.append("\n\n")
      tag == "br" -> resultString.append("\n")
      tag == "li" && isClosing -> {
        resultString.append("\n")
        updateResultString()
      }
      else -> {
        updateResultString()
      }
    }
  }
}
