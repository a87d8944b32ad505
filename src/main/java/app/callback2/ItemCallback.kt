/*
 * Contract for reporting a string value when it is selected or removed.
 */
package app.callback2

interface ItemCallback {
    fun onSelected(value: String)
    fun onRemoved(value: String)
}
