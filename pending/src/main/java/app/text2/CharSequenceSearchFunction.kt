/*
 * Binds one CharSequence so an IndexRange maps to TextFunctions.extract's result for that range.
 */
package app.text2

import app.ranges.IndexRange

internal class CharSequenceSearchFunction(val input: CharSequence) :
    (IndexRange) -> Any? {
    override fun invoke(p1: IndexRange): Any? = TextFunctions.extract(input, p1)
}
