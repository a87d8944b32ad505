/*
 * Starts a tag at the given index with end -1, leaving it open for TagCloser.
 */
package chat.markup

import com.calvizo.chat.domain.entity.tags.AttrTag

class TagBuilderAdapter(
  private val tagBuilder: TagBuilder
) : (String, List<AttrTag>, Int) -> Unit {

  override fun invoke(tag: String, attrs: List<AttrTag>, textEnd: Int) {
    tagBuilder.invoke(tag, attrs, textEnd, -1)
  }
}
