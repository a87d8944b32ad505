/*
 * Singleton function object that turns any CharSequence into a String through its toString().
 */
package app.text2

internal object CharSequenceToStringFunction :
    (CharSequence) -> String {
    override fun invoke(p1: CharSequence): String = p1.toString()
}
