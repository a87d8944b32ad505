/*
 * Drives the chat markup parser's actions directly on shared builders. An opening and a closing
 * action given the same text and tag name record a bold tag over the text written between them. An
 * attribute parser, a tag builder and a link detector turn an anchor's href and a bare www address
 * into URL tags.
 */
package chat.markup

import com.calvizo.chat.domain.entity.tags.AttrTag
import com.calvizo.chat.domain.entity.tags.BTag
import com.calvizo.chat.domain.entity.tags.Tag
import com.calvizo.chat.domain.entity.tags.UrlTag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MarkupParserTest {

    @Test
    fun boldTagCoversTheTextWrittenBetweenItsOpeningAndClosing() {
        val tags = ArrayList<Tag>()
        val text = StringBuilder("Hi ")
        val name = StringBuilder("b")
        ListTagAction(emptyList(), text, name, TagBuilderAdapter(TagBuilder(tags))).invoke()
        text.append("there")
        CloseTagAction(emptyList(), text, name, TagCloser(tags)).invoke()

        val bold = tags.single()
        assertTrue(bold is BTag)
        // pointEnd is inclusive, hence the + 1: in "Hi there" the tag spans indices 3 to 7.
        assertEquals("there", text.substring(bold.pointStart, bold.pointEnd + 1))
    }

    @Test
    fun anchorTakesItsHrefAndBareWwwLinksGetAnHttpsScheme() {
        val tags = ArrayList<Tag>()
        val attr = AttrTagParser("a href=\"https://shop.example/help\">", 1, false)!!
        assertEquals(AttrTag("href", "https://shop.example/help"), attr.attrTag)
        TagBuilder(tags).invoke("a", listOf(attr.attrTag), -1, 3)
        assertEquals("https://shop.example/help", (tags.single() as UrlTag).url)

        tags.clear()
        LinkDetector(tags).invoke("see www.shop.example now", "www")
        val link = tags.single() as UrlTag
        assertEquals("https://www.shop.example", link.url)
        assertEquals(4, link.pointStart)
        assertEquals(19, link.pointEnd)
    }
}
