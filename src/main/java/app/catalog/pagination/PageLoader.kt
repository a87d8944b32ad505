/*
 * Paging contract: load the next page on demand, or start over.
 */
package app.catalog.pagination

interface PageLoader<T, E> {
    suspend fun loadNextPage()
    fun reset()
}
