/*
 * Sets the end of the latest open tag with that name; nothing happens if none matches.
 */
package chat.markup

import com.calvizo.chat.domain.entity.tags.Tag

/**
 * Закрывает теги, завершая их у тегов
 */
class TagCloser(private val tags: ArrayList<Tag>) : (String, Int) -> Unit {

  override fun invoke(tag: String, end: Int) {
    val tagFind = tags.findLast { it.name == tag && it.pointEnd == -1 }
    tagFind?.pointEnd = end
  }
}
