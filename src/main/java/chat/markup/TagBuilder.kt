/*
 * Adds a tag entity to the shared list for each known tag name and ignores unknown names. The
 * start becomes start + 1 and the end is stored as given. TagBuilderAdapter passes -1 as the end,
 * which marks a tag as still open for TagCloser and for the list lookups here. Links read href,
 * and images read src, width and height; ul and li get a depth one deeper than the innermost open
 * HostListTag.
 */
package chat.markup

import com.calvizo.chat.domain.entity.tags.AttrTag
import com.calvizo.chat.domain.entity.tags.BTag
import com.calvizo.chat.domain.entity.tags.EmTag
import com.calvizo.chat.domain.entity.tags.HostListTag
import com.calvizo.chat.domain.entity.tags.ImageTag
import com.calvizo.chat.domain.entity.tags.ItalicTag
import com.calvizo.chat.domain.entity.tags.ItemListTag
import com.calvizo.chat.domain.entity.tags.StrikeTag
import com.calvizo.chat.domain.entity.tags.StrongTag
import com.calvizo.chat.domain.entity.tags.Tag
import com.calvizo.chat.domain.entity.tags.UrlTag

/**
 * Создает html теги по имени и атрибутам
 */
class TagBuilder(
  private val tags: ArrayList<Tag>
) : (String, List<AttrTag>, Int, Int) -> Unit {

  override fun invoke(tag: String, attrs: List<AttrTag>, start: Int, end: Int) {

    // start is the last index of the text built before the tag, so start + 1 is the first
    // character the tag covers.
    when (tag) {
      "strike" -> tags.add(StrikeTag(start + 1, end))
      "strong" -> tags.add(StrongTag(start + 1, end))
      "i" -> tags.add(ItalicTag(start + 1, end))
      "em" -> tags.add(EmTag(start + 1, end))
      "b" -> tags.add(BTag(start + 1, end))
      "a" -> {
        val attr = attrs.firstOrNull {
          "href" == it.attrName
        }
        // A missing href gives an empty address.
        tags.add(UrlTag(start + 1, end, attr?.value ?: ""))
      }
      "img" -> {
        val attr = attrs.firstOrNull {
          "src" == it.attrName
        }
        val attrSrc = attr?.value ?: ""
        val widthAttr = attrs.firstOrNull {
          "width" == it.attrName
        }
        // A missing or non-numeric width or height gives 0.
        val width = widthAttr?.value?.toIntOrNull() ?: 0

        val heightAttr = attrs.firstOrNull {
          "height" == it.attrName
        }
        val height = heightAttr?.value?.toIntOrNull() ?: 0
        tags.add(ImageTag(start + 1, end, attrSrc, width, height))
      }
      "ul" -> {
        //Находим вышестоящий список, если он есть
        val listHost = tags.findLast { it::class.java == HostListTag::class.java && it.pointEnd == -1 }
        // With no open list, deep is -1, so a top-level ul gets depth 0 and a ul opened inside it
        // gets 1.
        val deep = if (listHost != null && listHost is HostListTag) {
          listHost.countNesting
        } else {
          -1
        }
        tags.add(HostListTag(start + 1, end, deep + 1))
      }
      "li" -> {
        //Находим вышестоящий список, если он есть
        val listHost = tags.findLast { it::class.java == HostListTag::class.java && it.pointEnd == -1 }
        val deep = if (listHost != null && listHost is HostListTag) {
          listHost.countNesting
        } else {
          -1
        }
        // Items of a top-level list get 0 + 1 = 1.
        tags.add(ItemListTag(start + 1, end, deep + 1))
      }
    }
  }
}
