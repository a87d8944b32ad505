/*
 * Distinguishes selecting a single item from selecting several.
 */
package app.item

enum class SelectionMode {
    SINGLE,
    MULTIPLE
}
