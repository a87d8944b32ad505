/*
 * Loads pages one after another through a caller-supplied suspend function and publishes them as a
 * state flow. loadNextPage picks the next page number and runs loadContentForPage. That method
 * fetches pages with retries on the IO dispatcher and reads paging metadata through pageSource. It
 * accumulates the responses and emits one Success, or an Error if loading fails. currentPage,
 * lastPage and pageSize persist between calls and are cleared only by reset, which also cancels an
 * active load.
 */
package app.catalog.pagination

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.ceil
import kotlin.math.max

class PageLoaderImpl<T, E>(
    private val loadFunction: suspend CoroutineScope.(page: Int) -> T?,
    private val pageSource: PageSource<T, E>
) : PageLoader<T, E> {

    interface PageSource<T, E> {
        fun fetchPage(page: T): PageInfo<E>
    }

    data class PageInfo<P>(
        val pageNumber: Int?,
        val totalCount: Int,
        val pageSize: Int,
        val items: List<P>
    )


    /**
     * Holds the load in progress, so an overlapping loadNextPage call returns early and reset can
     * cancel it.
     */
    private var activePageJob: Job? = null

    /** Текущая страница */
    private var currentPage = -1

    /** Последняя существующая страница */
    private var lastPage = -1

    /** Размер страницы */
    private var pageSize = -1

    private var result: List<T> = emptyList()

    private val pageFlow = MutableStateFlow<Result<T>>(Result.Loading())

    override suspend fun loadNextPage() {
        if (activePageJob?.isActive == true) return
        // coroutineScope suspends until the launched load finishes, so the caller waits for the
        // whole page sequence.
        coroutineScope {
            val pageNumber = getNextPageNumber()
            activePageJob = launch { loadContentForPage(this, pageNumber) }
        }
    }

    override fun reset() {
        currentPage = -1
        lastPage = -1
        pageSize = -1
        result = emptyList()
        activePageJob?.cancel(CancellationException("Сброс состояния поиска"))
    }

    fun getPageFlow(): Flow<Result<T>> = pageFlow.asStateFlow()

    private fun isAllLoaded(): Boolean {
        return pageSize != -1 && result.map { pageSource.fetchPage(it).items }.flatten().size >= pageSize
    }

    /**
     * Pages are numbered from 1: before any load this returns 1, and afterwards currentPage + 1.
     */
    private fun getNextPageNumber(): Int {
        return if (currentPage != -1) currentPage + 1 else 1
    }

    /** Получение данных для страницы */
    private suspend fun loadContentForPage(
        scope: CoroutineScope,
        requestingPageNumber: Int
    ) {
        try {
            // Если все данные уже загружены, ничего не загружаем
            if (isAllLoaded()) return

            // Если последняя страница уже загружена, следующую не загружаем
            if (lastPage != -1 && currentPage >= lastPage) return

            if (!scope.isActive) return

            var pageNumber = getNextPageNumber()

            var response: T = withContext(Dispatchers.IO) {
                loadPageWithRetry(pageNumber)
            }

            // Keeps requesting pages within one call, merging each response into result before the
            // stop check.
            while (true) {
                val info = pageSource.fetchPage(response)
                currentPage = pageNumber
                pageSize = info.pageSize
                // For example, totalCount 45 and pageSize 20 give ceil(2.25) = 3 pages, and
                // totalCount 0 still gives lastPage 1.
                lastPage = max(ceil(info.totalCount / info.pageSize.toDouble()).toInt(), 1)
                result = result.plus(response)

                if (isAllLoaded() || currentPage >= lastPage) break

                if (!scope.isActive) return
                pageNumber = getNextPageNumber()
                response = withContext(Dispatchers.IO) {
                    loadPageWithRetry(pageNumber)
                }
            }

            // hasMore compares the page after currentPage with lastPage; refresh is set only when
            // the requesting page is page 1.
            val isMoreAvailable = getNextPageNumber() <= lastPage
            pageFlow.emit(
                Result.Success(
                    index = requestingPageNumber,
                    pages = result,
                    hasMore = isMoreAvailable,
                    refresh = requestingPageNumber == 1
                )
            )
            // Accumulated responses are dropped after emitting, so each Success carries only the
            // pages loaded by this call.
            result = emptyList()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that a cancel from reset is not emitted as an Error.
            throw e
        } catch (e: Exception) {
            pageFlow.emit(Result.Error(e))
        }
    }

    private suspend fun CoroutineScope.loadPageWithRetry(pageNumber: Int): T {
        lateinit var lastRetryError: Exception
        var attempt = 0
        val maxAttempts = 10
        while (attempt < maxAttempts) {
            attempt++
            try {
                // A null from loadFunction becomes an exception, so it is retried like any other
                // failure.
                return loadFunction.invoke(this, pageNumber) ?: throw IllegalStateException("Сервер не вернул результат")
            } catch (e: Exception) {
                lastRetryError = e
                val needRetry = attempt < maxAttempts
                // Backoff grows linearly, from 100 ms after the first failure to 900 ms after the
                // ninth; the tenth failure rethrows the last error without waiting.
                if (needRetry) delay(attempt * 100L)
            }
        }
        throw lastRetryError
    }
}
