package repository2

/**
 * Element type is left open to the caller.
 */
interface SavedItemsSource {
    fun getItems(): List<*>
}
