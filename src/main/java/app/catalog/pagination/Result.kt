/*
 * Pagination load state: loading, a successful page batch with index and hasMore/refresh flags, or
 * a wrapped error.
 */
package app.catalog.pagination

sealed class Result<T> {

    class Loading<T> : Result<T>()

    class Success<T>(
        val index: Int,
        val pages: List<T>,
        val hasMore: Boolean,
        val refresh: Boolean
    ) : Result<T>()

    class Error<T>(error: Exception) : Result<T>() {
        val error: Throwable = error
    }

}
