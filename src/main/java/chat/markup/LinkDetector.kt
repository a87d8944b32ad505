package chat.markup

import com.calvizo.chat.domain.entity.tags.Tag
import com.calvizo.chat.domain.entity.tags.UrlTag
import kotlin.math.min

/**
 * Находит все ссылки в тексте и отмечает их тегами
 */
class LinkDetector(private val tags: ArrayList<Tag>) : (String, String) -> Unit {

  override fun invoke(text: String, protocol: String) {
    findLinks(text, protocol)
  }

  private fun findLinks(text: String, protocol: String) {
    var index = text.indexOf(protocol)

    while (index != -1) {
      val str: String

      val endIndex1 = text.indexOf(' ', index)
      val endIndex2 = text.indexOf("\n", index)
      val endIndex3 = text.indexOf(".\n", index)

      val endIndex = when {
        endIndex1 != -1 && endIndex2 != -1 && endIndex3 != -1 -> min(min(endIndex1, endIndex2), endIndex3)
        endIndex1 != -1 && endIndex2 != -1 && endIndex3 == -1 -> min(endIndex1, endIndex2)
        endIndex1 != -1 && endIndex2 == -1 && endIndex3 != -1 -> min(endIndex1, endIndex3)
        endIndex1 != -1 && endIndex2 == -1 && endIndex3 == -1 -> endIndex1
        endIndex1 == -1 && endIndex2 != -1 && endIndex3 != -1 -> min(endIndex2, endIndex3)
        endIndex1 == -1 && endIndex2 != -1 && endIndex3 == -1 -> endIndex2
        endIndex1 == -1 && endIndex2 == -1 && endIndex3 != -1 -> endIndex3
        else -> -1
      }

      str = if (endIndex == -1) {
        text.substring(index)
      } else {
        text.substring(index, endIndex)
      }

      val str2 = if (protocol == "www") {
        "https://${str}"
      } else {
        str
      }

      // The end is inclusive: the character before the stop, or the text's last character when
      // there is no stop.
      tags.add(UrlTag(index, if (endIndex == -1) text.length - 1 else endIndex - 1, str2))
      // The search resumes one character after this match's start, not after its end.
      index = text.indexOf(protocol, index + 1)
    }
  }

}
