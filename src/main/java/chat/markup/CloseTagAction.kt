/*
 * Deferred action that ends the latest open tag named in the builder at the text's current last
 * index.
 */
package chat.markup

import com.calvizo.chat.domain.entity.tags.AttrTag

class CloseTagAction(
  private val attrs: List<AttrTag>,
  private val text: StringBuilder,
  private val tagNameBuilder: StringBuilder,
  private val tagCloser: TagCloser
) : () -> Unit {

  override fun invoke() {
    tagCloser(tagNameBuilder.toString().trim().toString(), text.lastIndex)
  }
}
