/*
 * Declares an open internal class that only inherits TextFunctionsBase and adds no members.
 */
package app.text2

internal open class CharSequenceBase : TextFunctionsBase()
