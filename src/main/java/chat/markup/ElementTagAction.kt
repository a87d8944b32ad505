/*
 * Deferred action creating the tag named in the builder, passing the text's current last index as
 * both start and end.
 */
package chat.markup

import com.calvizo.chat.domain.entity.tags.AttrTag

class ElementTagAction(
  private val attrs: List<AttrTag>,
  private val text: StringBuilder,
  private val tagNameBuilder: StringBuilder,
  private val tagBuilder: TagBuilder
) : () -> Unit {

  override fun invoke() {
    tagBuilder(tagNameBuilder.toString().trim().toString(), attrs, text.lastIndex, text.lastIndex)
  }
}
