/*
 * Exposes a CharSequence as a Sequence of Char, where each iterator() call builds a new
 * CharSequenceIterator over the same source.
 */
package app.text2

class CharSequenceIterable(internal val source: CharSequence) : Sequence<Char> {
    override operator fun iterator(): Iterator<Char> = CharSequenceIterator(
        source
    )
}
