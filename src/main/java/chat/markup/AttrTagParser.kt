/*
 * Reads one name=value attribute from a tag, starting at a position inside it. The name is the
 * trimmed text before the first "=", and the value is the trimmed text inside the nearest pair of
 * quotes of either kind, returned with the closing quote's index. Null comes back when the tag's
 * ">" or "/>" is missing, at or before the position, or has only whitespace before it.
 */
package chat.markup

import com.calvizo.chat.domain.entity.tags.AttrTag
import com.calvizo.chat.domain.entity.tags.AttrTagInfo

/**
 * Выполняет парсинг тега и его атрибутов, если они есть
 */
object AttrTagParser : (String, Int, Boolean) -> AttrTagInfo? {

  override fun invoke(text: String, index: Int, selfClosing: Boolean): AttrTagInfo? {
    return getAttrTag(text, index, selfClosing)
  }

  private fun getAttrTag(text: String, index: Int, selfClosing: Boolean): AttrTagInfo? {
    val endTagIndex = if (selfClosing) {
      text.indexOf("/>", index)
    } else {
      text.indexOf(">", index)
    }

    //В теге нет атрибутов
    if (endTagIndex <= index) return null

    //Атрибута нет (есть пробелы между без значений в теге?)
    if (text.substring(index, endTagIndex).trim().isEmpty()) return null

    val indexAttrName = text.indexOf("=", index)
    var indexValSingleQuote = text.indexOf("\'", indexAttrName + 1)
    var indexValEndSingleQuote = text.indexOf("\'", indexValSingleQuote + 1)
    val indexValQuote = text.indexOf("\"", indexAttrName + 1)
    val indexValEndQuote = text.indexOf("\"", indexValQuote + 1)

    //Выбираем атрибут в одинарных или двойных кавычках
    if (indexValSingleQuote == -1 || (indexValQuote != -1 && indexValQuote < indexValSingleQuote)) {
      // Double quotes win when no single quote exists or a double quote comes first; for
      // name="it's" the double quote opens before the apostrophe, so the value is it's.
      indexValSingleQuote = indexValQuote
      indexValEndSingleQuote = indexValEndQuote
    }
    if (indexValEndSingleQuote == -1) {
      indexValEndSingleQuote = indexValEndQuote
    }

    val attrName = text.substring(index, indexAttrName).trim()
    val attrValue = text.substring(indexValSingleQuote + 1, indexValEndSingleQuote).trim()
    val attrTag = AttrTag(attrName, attrValue)

    return AttrTagInfo(indexValEndSingleQuote, attrTag)
  }
}
