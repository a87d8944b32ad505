/*
 * Holds a button's label and click action; the text-only constructor uses NoOpAction.
 */
package app.dialog2

data class ButtonSettings(
    val text: String,
    val clickAction: () -> Unit
) {
    constructor(text: String) : this(text, NoOpAction)
}
