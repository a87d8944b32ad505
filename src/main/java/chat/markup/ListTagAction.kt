/*
 * Deferred action opening the builder-named tag via the adapter at the text's last index, left
 * open with end -1.
 */
package chat.markup

import com.calvizo.chat.domain.entity.tags.AttrTag

class ListTagAction(
  private val attrs: List<AttrTag>,
  private val text: StringBuilder,
  private val tagNameBuilder: StringBuilder,
  private val listBuilder: TagBuilderAdapter
) : () -> Unit {

  override fun invoke() {
    listBuilder(tagNameBuilder.toString().trim().toString(), attrs, text.lastIndex)
  }
}
