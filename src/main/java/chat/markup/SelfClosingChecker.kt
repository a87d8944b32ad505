/*
 * Reports whether the first ">" after the given index is directly preceded by "/", as in "<br/>",
 * returning false when no such ">" exists.
 */
package chat.markup

/**
 * Находит теги, которые сами себя закрывают "<br/>"
 */
class SelfClosingChecker(private val source: String) : (Int) -> Boolean {

  override fun invoke(index: Int): Boolean {
    return isSelfClosing(index)
  }

  private fun isSelfClosing(index: Int): Boolean {
    val indexEndTag = source.indexOf(">", index)
    return indexEndTag > index && indexEndTag < source.length && source[indexEndTag - 1] == '/'
  }
}
